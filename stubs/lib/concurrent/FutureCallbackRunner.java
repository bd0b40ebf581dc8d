// Stand-in for the media3 listener that runs a task once its future is done.
package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureCallbackRunner implements Runnable {
    public final ListenableFuture future;
    public final Runnable task;

    public FutureCallbackRunner(ListenableFuture future, Runnable task) {
        this.future = future;
        this.task = task;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
