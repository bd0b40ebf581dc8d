// Stand-in for media3's MediaSourceEventListener (onDownstreamFormatChanged) and its EventDispatcher (window index
// and period id).
package androidx.media3.exoplayer.source;

public interface MediaSourceEventListener {
    /**
     * Abstract; media3 gives a no-op default.
     */
    void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    final class EventDispatcher {
        public int windowIndex;
        public MediaSource.MediaPeriodId mediaPeriodId;
    }
}
