// Stand-in for media3's ConditionVariable: hands on to android.os.ConditionVariable (await = blockUninterruptible).
package m;

import android.os.ConditionVariable;

public final class Latch extends ConditionVariable {
    public void await() {
        block();
    }
}
