// Stand-in for media3's ConditionVariable (renamed m.j_2): a opens it, b(ms) waits for it up to ms and
// says whether it opened. The wait uses the JVM's clock.
package m;

public final class j_2 {
    private boolean open;

    public j_2(Object clock) {
    }

    public synchronized void a() {
        open = true;
        notifyAll();
    }

    public synchronized boolean b(long timeoutMs) {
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
