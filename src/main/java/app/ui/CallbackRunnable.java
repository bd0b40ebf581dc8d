/*
 * Holds one of three deferred actions chosen by constructor, stored in shared generic fields and
 * unpacked by kind in run. Kind 0 pushes download progress into a progress bar and status text.
 * Kind 1 completes a pending request of a connected controller with a SessionResult, and kind 2
 * runs a controller task if the controller is still connected. Controllers are looked up only when
 * run executes, so the result reflects connection state at that moment.
 */
package app.ui;

import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.media3.common.util.Log;
import androidx.media3.session.ConnectedControllersManager;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionStub;
import androidx.media3.session.SequencedFutureManager;
import androidx.media3.session.SessionResult;

/** Bundles a callback with its arguments so it can be posted to the main thread. */
public final class CallbackRunnable implements Runnable {
    public final int kind; // 0 = progress update, 1 = complete a pending sequenced request, 2 = controller callback
    /**
     * ProgressBar for kind 0, MediaSessionStub otherwise.
     */
    public final Object target;
    /**
     * Progress percent, request id or sequence number depending on kind.
     */
    public final int value;
    /**
     * Status TextView for kind 0, controller binder otherwise.
     */
    public final Object token;
    /**
     * Message text, SessionResult or ControllerPlayerTask depending on kind.
     */
    public final Object payload;

    public CallbackRunnable(ProgressBar progressBar, int progress, TextView statusText, String message) {
        kind = 0;
        target = progressBar;
        value = progress;
        token = statusText;
        payload = message;
    }

    public CallbackRunnable(MediaSessionStub stub, IBinder binder, int requestId, SessionResult result) {
        kind = 1;
        target = stub;
        token = binder;
        value = requestId;
        payload = result;
    }

    public CallbackRunnable(MediaSessionStub stub, IBinder binder, MediaSessionStub.ControllerPlayerTask callback, int value) {
        kind = 2;
        target = stub;
        token = binder;
        payload = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ProgressBar progressBar = (ProgressBar) target;
                int progress = value;
                TextView statusText = (TextView) token;
                String message = (String) payload;
                // Either view may be null; each is updated independently and a null one is
                // skipped.
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                if (statusText != null) {
                    statusText.setText(message);
                    return;
                }
                return;
            case 1:
                MediaSessionStub stub = (MediaSessionStub) target;
                IBinder binder = (IBinder) token;
                int requestId = value;
                SessionResult result = (SessionResult) payload;
                ConnectedControllersManager controllersManager = stub.connectedControllersManager;
                controllersManager.D();
                // If the binder's controller has disconnected, getController gives null and the
                // result is dropped.
                MediaSession.ControllerInfo controller = controllersManager.getController(binder);
                ConnectedControllersManager.ConnectedControllerRecord entry = null;
                if (controller != null) {
                    entry = (ConnectedControllersManager.ConnectedControllerRecord) ((ArrayMap) controllersManager.controllerRecords).getOrDefault(controller, null);
                }

                SequencedFutureManager futureManager = entry != null ? entry.sequencedFutureManager : null;
                if (futureManager != null) {
                    // Removing the entry under the manager's lock means a second completion for
                    // the same request id finds nothing; a missing future is ignored.
                    synchronized (futureManager.lock) {
                        SequencedFutureManager.SequencedFuture pending = (SequencedFutureManager.SequencedFuture) futureManager.seqToFutureMap.remove(Integer.valueOf(requestId));
                        if (pending != null) {
                            // Only a future whose resultWhenClosed is exactly SessionResult is
                            // set; any other type, already removed from the map, is left unset and
                            // a warning is logged.
                            if (pending.resultWhenClosed.getClass() == SessionResult.class) {
                                pending.set(result);
                            } else {
                                Log.w("SequencedFutureManager", "Type mismatch, expected " + String.valueOf(pending.resultWhenClosed.getClass()) + ", but was " + String.valueOf(SessionResult.class));
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                MediaSessionStub stub3 = (MediaSessionStub) target;
                IBinder binder3 = (IBinder) token;
                MediaSessionStub.ControllerPlayerTask callback = (MediaSessionStub.ControllerPlayerTask) payload;
                int sequence = value;
                MediaSession.ControllerInfo controller3 = stub3.connectedControllersManager.getController(binder3);
                // A controller that disconnected before this ran is skipped silently.
                if (controller3 != null) {
                    callback.run(controller3, sequence);
                    return;
                }
                return;
        }
    }
}
