// Stand-in for media3's AnalyticsListener: the two events the app listens to.
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
    /** An audio sink or codec error. */
    default void onAudioSinkError(EventTime eventTime, Exception error) {
    }

    /** A decoder was initialized. */
    default void onVideoDecoderInitialized(EventTime eventTime, String decoderName) {
    }

    /** media3's AnalyticsListener.EventTime: when an event happened. */
    public static final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }
}
