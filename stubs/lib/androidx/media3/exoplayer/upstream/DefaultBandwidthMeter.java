// Stand-in for media3's DefaultBandwidthMeter: its event dispatcher's list of listeners, and the fields that a
// network-type change resets; its initial estimate and bandwidth sample are not worked out here.
package androidx.media3.exoplayer.upstream;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultBandwidthMeter {
    public final EventDispatcher eventDispatcher = new EventDispatcher();
    public int networkType;
    public boolean resetOnNetworkTypeChange;
    public String countryCode;
    public Context context;
    public long bitrateEstimate;
    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalBytesTransferred;
    public long totalElapsedTimeMs;
    public SlidingPercentile slidingPercentile;

    /**
     * Always throws here; media3's returns a starting bitrate estimate for the given network type.
     */
    public long getInitialBitrateEstimateForNetworkType(int networkType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws here; media3's passes the sample on to the event dispatcher's listeners.
     */
    public void maybeNotifyBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        throw new UnsupportedOperationException();
    }

    /** media3's bandwidth-meter EventDispatcher: its list of event listeners. */
    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<HandlerAndListener> listeners = new CopyOnWriteArrayList<>();

        /** media3's HandlerAndListener, an entry of the list: the listener and whether it was released. */
        public static final class HandlerAndListener {
            public final Object listener;
            public boolean released;

            public HandlerAndListener(Object listener) {
                this.listener = listener;
            }
        }
    }
}
