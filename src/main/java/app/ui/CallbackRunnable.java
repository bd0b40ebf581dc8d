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
    public final Object target;
    public final int value;
    public final Object token;
    public final Object payload;

    public CallbackRunnable(ProgressBar progressBar, int progress, TextView statusText, String message) {
        kind = 0;
        target = progressBar;
        value = progress;
        token = statusText;
        payload = message;
    }

    public CallbackRunnable(MediaSessionStub stub, IBinder binder, int requestId, SessionResult holder) {
        kind = 1;
        target = stub;
        token = binder;
        value = requestId;
        payload = holder;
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
                SessionResult holder = (SessionResult) payload;
                ConnectedControllersManager session = stub.connectedControllersManager;
                session.D();
                MediaSession.ControllerInfo item = session.getController(binder);
                ConnectedControllersManager.ConnectedControllerRecord entry = null;
                if (item != null) {
                    entry = (ConnectedControllersManager.ConnectedControllerRecord) ((ArrayMap) session.controllerRecords).getOrDefault(item, null);
                }

                SequencedFutureManager channel = entry != null ? entry.sequencedFutureManager : null;
                if (channel != null) {
                    synchronized (channel.lock) {
                        SequencedFutureManager.SequencedFuture pending = (SequencedFutureManager.SequencedFuture) channel.seqToFutureMap.remove(Integer.valueOf(requestId));
                        if (pending != null) {
                            if (pending.resultWhenClosed.getClass() == SessionResult.class) {
                                pending.set(holder);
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
                int i3 = value;
                MediaSession.ControllerInfo item3 = stub3.connectedControllersManager.getController(binder3);
                if (item3 != null) {
                    callback.run(item3, i3);
                    return;
                }
                return;
        }
    }
}
