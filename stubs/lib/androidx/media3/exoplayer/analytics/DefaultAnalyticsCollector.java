// Stand-in for media3's DefaultAnalyticsCollector (DispatchRunnable case 13, its release, reads it): its listeners
// (AnalyticsListener), the handler it works on, its event times by flag, the player and its period-queue tracker.
// The app's analytics listeners take only the two events of AnalyticsListener, so sendEvent has nobody to tell.
package androidx.media3.exoplayer.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;

public final class DefaultAnalyticsCollector {
    public final ListenerSet listeners = new ListenerSet();
    public final HandlerWrapper handler = new HandlerWrapper(new Handler(Looper.getMainLooper()));
    public final SparseArray eventTimes = new SparseArray();
    public MediaPeriodQueueTracker mediaPeriodQueueTracker;
    public Player player;

    public AnalyticsListener.EventTime generateCurrentPlayerMediaPeriodEventTime() {
        // Records only the current elapsed realtime; media3 also fills in the current timeline,
        // window and media period.
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
    }

    public void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, ListenerSet.Event event) {
    }

    /** media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker. */
    public abstract static class MediaPeriodQueueTracker {
        public Object mediaPeriodQueue;
        public Object playingMediaPeriod;
        public Object readingMediaPeriod;
        public Object currentPlayerMediaPeriod;
        public Object period;

        public static Object findCurrentPlayerMediaPeriodInQueue(Player player, ImmutableList mediaPeriodQueue,
                                                                 MediaSource.MediaPeriodId playingMediaPeriod, Timeline.Period period) {
            // Always throws here; media3 returns the queued period that matches the player's
            // current position.
            throw new UnsupportedOperationException();
        }

        public abstract void updateMediaPeriodTimelines(Timeline preferredTimeline);
    }
}
