// Stand-in for media3's ConditionVariable: open opens it, blockUninterruptible() waits for it,
// blockUninterruptible(ms) waits for it up to ms and says whether it opened. The wait uses the JVM's clock.
package androidx.media3.common.util;

public final class ConditionVariable {
    private boolean open;

    public ConditionVariable() {
    }

    /**
     * Ignores the clock; media3 times the wait with it.
     */
    public ConditionVariable(Object clock) {
    }

    public synchronized void open() {
        open = true;
        notifyAll();
    }

    public synchronized void blockUninterruptible() {
        boolean interrupted = false;
        while (!open) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized boolean blockUninterruptible(long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        long left;
        while (!open && (left = end - System.nanoTime()) > 0) {
            try {
                wait(Math.max(1L, left / 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return open;
            }
        }
        return open;
    }
}
