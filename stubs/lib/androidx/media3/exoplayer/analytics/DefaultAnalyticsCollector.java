// Stand-in for media3's DefaultAnalyticsCollector (DispatchRunnable case 13, its release, reads it as
// analytics.EventCollector): its listeners (AnalyticsListener) and the handler it works on. The app's
// analytics listeners take only the two events of AnalyticsListener, so dispatch has nobody to tell.
package androidx.media3.exoplayer.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.ListenerSet;

public final class DefaultAnalyticsCollector extends analytics.EventCollector {
    public final ListenerSet analyticsListeners = new ListenerSet();
    public final HandlerWrapper handler = new HandlerWrapper(new Handler(Looper.getMainLooper()));

    public DefaultAnalyticsCollector() {
        listeners = new media.EventListeners() {
            @Override
            public void send(int eventFlag, analytics.ListenerCall event) {
            }

            @Override
            public void release() {
                analyticsListeners.release();
            }
        };
    }

    @Override
    public Object eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
    }

    @Override
    public void dispatch(Object eventTime, int eventFlag, analytics.EventCall event) {
    }
}
