/*
 * Runnable with two behaviours picked by mode: 0 kills the current process, and any other value
 * sets presence to offline for Presence.account.
 */
package app.ui;

import android.os.Process;

public final class AppExitTask implements Runnable {
    public final int mode;

    public AppExitTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Process.killProcess(Process.myPid());
                return;
            default:
                Presence.setPresence("offline", Presence.account);
                return;
        }
    }
}
