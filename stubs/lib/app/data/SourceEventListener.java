// Stand-in for media3's MediaSourceEventListener.onDownstreamFormatChanged.
package app.data;

public interface SourceEventListener {
    void onDownstreamData(int windowIndex, MediaPeriodId periodId, ImageLoadTask loadData);
}
