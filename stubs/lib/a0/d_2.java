// Stand-in for media3's device-id change listener holder (renamed a0.d_2; API 34+): h holds the context
// weakly, i is the listener (q.z).
package a0;

import java.lang.ref.WeakReference;

public final class d_2 {
    public final WeakReference h;
    public final Object i;

    public d_2(WeakReference context, Object listener) {
        this.h = context;
        this.i = listener;
    }
}
