// Stand-in for media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker.
package analytics;

import androidx.media3.exoplayer.source.MediaSource;
import com.google.common.collect.ImmutableList;
import media.PlayerHandle;
import media.TimelinePeriod;

public abstract class PeriodQueue {
    public Object queue;
    public Object playing;
    public Object reading;
    public Object current;
    public Object period;

    public static Object resolve(PlayerHandle player, ImmutableList queue, MediaSource.MediaPeriodId playing, TimelinePeriod period) {
        throw new UnsupportedOperationException();
    }

    public abstract void update(Object timeline);
}
