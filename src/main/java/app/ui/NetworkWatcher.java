/*
 * Network callback that, each time a network becomes available, queues a PlayerWatchdogTask of
 * kind 3 on the controller's handler. The check itself then runs on that handler's thread.
 */
package app.ui;

import android.net.ConnectivityManager;
import android.net.Network;

/** Reopens a stream that waits for a reopen as soon as the network is back. */
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final PlaybackController controller;

    public NetworkWatcher(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAvailable(Network network) {
        // Called on a system thread: the check runs on the controller's main-thread handler.
        controller.handler.post(new PlayerWatchdogTask(controller, 3));
    }
}
