/*
 * A Runnable that hides one view of the live player when it runs. Kind 0 uses the activity's
 * overlay field, and the other kinds look their view up by id on every run.
 */
package app.ui;

import android.view.View;

import tv.legend.player.LivePlayerActivity;
import tv.legend.player.R;

/**
 * Delayed hides posted by LivePlayerActivity: 0 the controls overlay, 1 the fit-mode label, 2 the
 * zap banner.
 */
public final class HideViewsTask implements Runnable {
    public final LivePlayerActivity activity;
    public final int kind;

    public HideViewsTask(LivePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View view;
        switch (kind) {
            case 0:
                view = activity.overlay;
                break;
            case 1:
                view = activity.findViewById(R.id.tv_live_fit_label);
                break;
            // Every kind other than 0 and 1 hides the zap banner.
            default:
                view = activity.findViewById(R.id.layout_live_zap_banner);
                break;
        }
        // findViewById returns null when the id is not in the current layout, and the run then
        // does nothing.
        if (view != null) view.setVisibility(View.GONE);
    }
}
