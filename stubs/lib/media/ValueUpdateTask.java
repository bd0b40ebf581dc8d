// Stand-in for the media3 BackgroundThreadStateHandler lambda that hands a new value to the listener thread.
package media;

public final class ValueUpdateTask implements Runnable {
    public final DualThreadValue owner;
    public final Integer value;
    public final int kind;

    public ValueUpdateTask(DualThreadValue owner, Integer value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
