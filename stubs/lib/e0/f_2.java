// Stand-in for media3's DefaultBandwidthMeter (renamed e0.f_2): c.h is its list of event listeners (e0.c_2).
package e0;

import java.util.concurrent.CopyOnWriteArrayList;

public final class f_2 {
    public final Events c = new Events();

    public static final class Events {
        public final CopyOnWriteArrayList<c_2> h = new CopyOnWriteArrayList<>();
    }
}
