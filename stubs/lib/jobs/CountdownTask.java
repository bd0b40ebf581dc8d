// Stand-in for an unknown library countdown (lock, cancelled flag, remaining count, recorded failure, finish).
package jobs;

public abstract class CountdownTask {
    public final Object lock = new Object();
    public boolean cancelled;
    public long remaining;
    public Throwable failure;

    public abstract void finish();
}
