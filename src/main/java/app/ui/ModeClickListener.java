/*
 * Saves the device mode chosen by a card click, passed as a text key.
 */
package app.ui;

import android.view.View;

import tv.legend.player.DeviceSelectActivity;

/** A device-mode card: 0 TV, 1 tablet, 2 mobile. */
public final class ModeClickListener implements View.OnClickListener {
    public final DeviceSelectActivity activity;
    public final int kind;

    public ModeClickListener(DeviceSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 and 1 saves mobile, so only one of the three keys is ever passed.
        activity.saveDeviceMode(kind == 0 ? "tv" : kind == 1 ? "tablet" : "mobile");
    }
}
