// Stand-in for media3's HandlerWrapper (renamed m.k0_2) around the Handler a.
package m;

import android.os.Handler;
import android.os.Message;

public final class k0_2 {
    public final Handler a;

    public k0_2(Handler handler) {
        this.a = handler;
    }

    /** obtainMessage(what, obj); b() sends it. */
    public Msg c(int what, Object obj) {
        return new Msg(a.obtainMessage(what, obj));
    }

    /** post. */
    public boolean e(Runnable runnable) {
        return a.post(runnable);
    }

    /** removeCallbacksAndMessages(null). */
    public void f() {
        a.removeCallbacksAndMessages(null);
    }

    public static final class Msg {
        private final Message message;

        Msg(Message message) {
            this.message = message;
        }

        /** sendToTarget. */
        public void b() {
            message.sendToTarget();
        }
    }
}
