// Stand-in for the media3 listener that runs a task once its future is done.
package concurrent;

public final class FutureCallbackRunner implements Runnable {
    public final CompletedFuture future;
    public final Runnable task;

    public FutureCallbackRunner(CompletedFuture future, Runnable task) {
        this.future = future;
        this.task = task;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
