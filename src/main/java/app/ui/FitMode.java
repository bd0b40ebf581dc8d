/*
 * Three video fit modes, each pairing a key string with the on-screen label and the icon resource
 * shown by the live player's fit button.
 */
package app.ui;

import tv.legend.player.R;

public enum FitMode {
    CONTAIN ("contain", "Adatta",     R.drawable.ic_fit_screen),
    COVER   ("cover",   "Riempi",     R.drawable.ic_fit_crop),
    FILL    ("fill",    "Estendi",    R.drawable.ic_fit_aspect),
    ;
    public final String key;
    public final String label;
    public final int    iconRes;
    FitMode(String key, String label, int iconRes) {
        this.key = key; this.label = label; this.iconRes = iconRes;
    }
}
