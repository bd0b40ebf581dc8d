// Stand-in for the media3 BackgroundThreadStateHandler lambda that hands a new value to the listener thread.
package media;

import androidx.media3.common.util.BackgroundThreadStateHandler;

public final class ValueUpdateTask implements Runnable {
    public final BackgroundThreadStateHandler owner;
    public final Integer value;
    public final int kind;

    public ValueUpdateTask(BackgroundThreadStateHandler owner, Integer value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
