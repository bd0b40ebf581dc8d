package app.ui;

import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.d_2;
import c.e_2;
import m.a_2;
import s1.d2_2;
import s1.e2_2;
import s1.h_2;
import s1.j2_2;
import s1.u1_2;
import s1.u_2;
import s1.y1_2;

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

    public CallbackRunnable(y1_2 stub, IBinder binder, int requestId, j2_2 holder) {
        kind = 1;
        target = stub;
        token = binder;
        value = requestId;
        payload = holder;
    }

    public CallbackRunnable(y1_2 stub, IBinder binder, u1_2 callback, int value) {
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
                y1_2 stub = (y1_2) target;
                IBinder binder = (IBinder) token;
                int requestId = value;
                j2_2 holder = (j2_2) payload;
                d_2 session = stub.b;
                session.D();
                u_2 item = session.n(binder);
                h_2 entry = null;
                if (item != null) {
                    entry = (h_2) ((e_2) session.i).getOrDefault(item, null);
                }

                e2_2 channel = entry != null ? entry.b : null;
                if (channel != null) {
                    synchronized (channel.a) {
                        d2_2 pending = (d2_2) channel.c.remove(Integer.valueOf(requestId));
                        if (pending != null) {
                            if (pending.o.getClass() == j2_2.class) {
                                pending.k(holder);
                            } else {
                                a_2.l("SequencedFutureManager", "Type mismatch, expected " + String.valueOf(pending.o.getClass()) + ", but was " + String.valueOf(j2_2.class));
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                y1_2 stub3 = (y1_2) target;
                IBinder binder3 = (IBinder) token;
                u1_2 callback = (u1_2) payload;
                int i3 = value;
                u_2 item3 = stub3.b.n(binder3);
                if (item3 != null) {
                    callback.b(item3, i3);
                    return;
                }
                return;
        }
    }
}
