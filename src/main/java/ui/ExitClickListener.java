/*
 * Dialog click handler that ends the app from MainActivity. It removes the activity's whole task,
 * cancels the closing transition, and leaves the final step to an AppExitTask posted on
 * BackgroundTasks.mainHandler.
 */
package ui;

import android.content.DialogInterface;

import app.ui.AppExitTask;
import app.ui.BackgroundTasks;
import tv.legend.player.MainActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public ExitClickListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = activity;
        // Leaves the app as LoginActivity.onBackPressed does: the task goes without an animation
        // and the process ends 1500 ms later.
        mainActivity.finishAndRemoveTask();
        // Passing zero for both animation resources asks for no transition, and it is called right
        // after the finish so that it applies to this closing.
        mainActivity.overridePendingTransition(0, 0);
        // AppExitTask runs on mainHandler's looper once the delay has passed, so it only starts
        // after this click callback has returned.
        BackgroundTasks.mainHandler.postDelayed(new AppExitTask(0), 1500L);
    }
}
