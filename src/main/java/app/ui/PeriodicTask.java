/*
 * Runs one of two jobs by kind: 0 refreshes the main activity and reposts itself on the shared
 * main handler, and other kinds execute a PlaybackTask once.
 */
package app.ui;

import tasks.PlaybackTask;
import tv.legend.player.MainActivity;

public final class PeriodicTask implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.refresh();
                // Runs again every 30 seconds
                BackgroundTasks.mainHandler.postDelayed(this, 30000);
                return;
            default:
                ((PlaybackTask) target).execute();
                return;
        }
    }

    public PeriodicTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
