// Stand-in for media3's HandlerWrapper around a Handler.
package androidx.media3.common.util;

import android.os.Handler;
import android.os.Message;

public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    /** obtainMessage(what, obj); sendToTarget() sends it. */
    public Msg obtainMessage(int what, Object obj) {
        return new Msg(handler.obtainMessage(what, obj));
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /** removeCallbacksAndMessages(null). */
    public void removeCallbacksAndMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    public static final class Msg {
        private final Message message;

        Msg(Message message) {
            this.message = message;
        }

        public void sendToTarget() {
            message.sendToTarget();
        }
    }
}
