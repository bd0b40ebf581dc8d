/*
 * One click listener type serves every button of the live player. The action number given at
 * construction picks which activity call runs, and any value above 6 behaves like 7.
 */
package app.ui;

import android.view.View;

import tv.legend.player.LivePlayerActivity;

/**
 * Clicks of LivePlayerActivity: 0 previous channel, 1 next channel, 2 play/pause, 3 PiP, 4 video tap
 * (shows or hides the overlay), 5 back, 6 fullscreen toggle, 7 fullscreen.
 */
public final class LivePlayerClickListener implements View.OnClickListener {
    public final LivePlayerActivity activity;
    public final int action;

    public LivePlayerClickListener(LivePlayerActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        LivePlayerActivity activity = this.activity;
        switch (action) {
            case 0:
                // The step -1 moves one channel back and 1 moves one channel forward.
                activity.switchChannel(-1);
                return;
            case 1:
                activity.switchChannel(1);
                return;
            case 2:
                activity.togglePlayback();
                return;
            case 3:
                activity.enterPictureInPicture(true);
                return;
            case 4:
                // A tap on a visible overlay hides it at once. The pending delayed hide is removed
                // first so it cannot run again later, then the same task is run directly.
                if (activity.overlay.getVisibility() == View.VISIBLE) {
                    activity.uiHandler.removeCallbacks(activity.hideOverlayTask);
                    activity.hideOverlayTask.run();
                } else {
                    activity.showOverlay();
                }
                return;
            case 5:
                activity.finish();
                return;
            case 6:
                // This toggles from the activity's current fullscreen flag, whereas action 7
                // always asks for fullscreen.
                activity.setFullscreen(!activity.fullscreen);
                return;
            default:
                activity.setFullscreen(true);
                return;
        }
    }
}
