/*
 * Counts the app's started activities to notice moves between foreground and background. The first
 * start while PortalUtils.session is set launches BackgroundTasks.runAsync with a SessionCallback
 * for the app, and the last stop cancels the queued Presence heartbeat. The remaining callbacks
 * only null-check their arguments.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

import app.data.TaskDispatcher;
import app.iptv.portal.PortalUtils;
import tv.legend.player.LegendApp;

public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final LegendApp app;
    /**
     * Started minus stopped activities, held as a plain int with no synchronization and changed
     * only by the start and stop callbacks.
     */
    public int startedCount;

    public LifecycleTracker(LegendApp legendApp) {
        this.app = legendApp;
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
    }

    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
    }

    public final void onActivityPaused(Activity activity) {
        activity.getClass();
    }

    public final void onActivityResumed(Activity activity) {
        activity.getClass();
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        activity.getClass();
        bundle.getClass();
    }

    public final void onActivityStarted(Activity activity) {
        activity.getClass();
        int previousCount = this.startedCount;
        this.startedCount = previousCount + 1;
        // Only the 0 to 1 transition triggers the async work: with one activity already started, a
        // second start raises the count to 2 and does nothing else.
        if (previousCount == 0 && PortalUtils.session != null) {
            ExecutorService executor = BackgroundTasks.executor;
            BackgroundTasks.runAsync(null, new TaskDispatcher(5), new SessionCallback(this.app, 0));
        }
    }

    public final void onActivityStopped(Activity activity) {
        activity.getClass();
        // Example: with two activities started, the first stop leaves 1 and keeps the heartbeat;
        // the second reaches 0.
        int count = this.startedCount - 1;
        this.startedCount = count;
        // When the last activity stops, the queued heartbeat is cancelled. An AppExitTask(1)
        // ("offline") is posted on the same worker handler only while Presence has an account.
        if (count == 0) {
            Handler handler = Presence.workerHandler;
            handler.removeCallbacks(Presence.heartbeatTask);
            if (Presence.account != null) {
                handler.post(new AppExitTask(1));
            }
        }
    }
}
