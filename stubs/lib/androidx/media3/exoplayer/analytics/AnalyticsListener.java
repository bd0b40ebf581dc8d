// Stand-in for media3's AnalyticsListener: the two events the app listens to, and the two that the collector's
// merged lambdas also call.
package androidx.media3.exoplayer.analytics;

import android.util.SparseArray;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaLoadData;

public interface AnalyticsListener {
    /** An audio sink or codec error. */
    default void onAudioSinkError(EventTime eventTime, Exception error) {
    }

    /** A decoder was initialized. */
    default void onVideoDecoderInitialized(EventTime eventTime, String decoderName) {
    }

    default void onEvents(Player player, Events events) {
    }

    default void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    /** media3's AnalyticsListener.EventTime: when an event happened. */
    public static final class EventTime {
        /**
         * Only realtimeMs is kept; media3's EventTime also carries the timeline, window and
         * positions.
         */
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    /** media3's AnalyticsListener.Events: the event flags and their event times. */
    public static final class Events {
        public final FlagSet flags;
        public final SparseArray eventTimes;

        public Events(FlagSet flags, SparseArray eventTimes) {
            this.flags = flags;
            this.eventTimes = eventTimes;
        }
    }
}
