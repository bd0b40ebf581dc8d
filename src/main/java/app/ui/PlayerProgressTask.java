/*
 * Self-rescheduling Runnable on the activity's handler. Kind 0 and kind 1 run as separate loops
 * with their own delays, and each keeps going until it is removed from the handler.
 */
package app.ui;

import tv.legend.player.PlayerActivity;

/** Kind 0 refreshes the progress bar and clock every 500 ms; kind 1 saves the progress every 10 s. */
public final class PlayerProgressTask implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public PlayerProgressTask(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.updateProgressUi();
            activity.handler.postDelayed(this, 500L);
        } else {
            activity.saveProgress(false);
            activity.handler.postDelayed(this, 10000L);
        }
    }
}
