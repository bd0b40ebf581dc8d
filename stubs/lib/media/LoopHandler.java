// Stand-in for media3's HandlerWrapper (SystemHandlerWrapper): handler is the wrapped android Handler.
package media;

import android.os.Handler;

public abstract class LoopHandler {
    public Handler handler;

    public abstract PooledMessage obtainWithObject(int what, Object obj);

    public abstract PooledMessage obtainMessage(int what, int arg1, int arg2);

    public abstract boolean post(Runnable runnable);
}
