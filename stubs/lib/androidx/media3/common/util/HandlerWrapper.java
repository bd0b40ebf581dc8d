// Stand-in for media3's HandlerWrapper around a Handler, with its Message (SystemHandlerWrapper.SystemMessage, which
// keeps no pool here).
package androidx.media3.common.util;

import android.os.Handler;

public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    /** obtainMessage(what, obj); sendToTarget() sends it. */
    public Message obtainMessage(int what, Object obj) {
        return new Message(handler.obtainMessage(what, obj));
    }

    /** obtainMessage(what, arg1, arg2). */
    public Message obtainMessage(int what, int arg1, int arg2) {
        return new Message(handler.obtainMessage(what, arg1, arg2));
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /** removeCallbacksAndMessages(null). */
    public void removeCallbacksAndMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    public static final class Message {
        public final android.os.Message message;

        Message(android.os.Message message) {
            this.message = message;
        }

        public void sendToTarget() {
            message.sendToTarget();
        }

        public void recycle() {
        }
    }
}
