// Stand-in for media3's DefaultAnalyticsCollector (renamed r.g_2; DispatchRunnable case 13, its release,
// reads it as analytics.EventCollector): f its listeners (r.b_2), h the handler it works on. The app's
// analytics listeners take only the two events of r.b_2, so dispatch has nobody to tell.
package r;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class g_2 extends analytics.EventCollector {
    public final m.p_2 f = new m.p_2();
    public final m.k0_2 h = new m.k0_2(new Handler(Looper.getMainLooper()));

    public g_2() {
        listeners = new media.EventListeners() {
            @Override
            public void send(int eventFlag, analytics.ListenerCall event) {
            }

            @Override
            public void release() {
                f.d();
            }
        };
    }

    @Override
    public Object eventTime() {
        return new a_2(SystemClock.elapsedRealtime());
    }

    @Override
    public void dispatch(Object eventTime, int eventFlag, analytics.EventCall event) {
    }
}
