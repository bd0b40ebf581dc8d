// Stand-in for media3's MediaSourceEventListener.onDownstreamFormatChanged.
package app.data;


import androidx.media3.exoplayer.source.MediaSource;
public interface SourceEventListener {
    void onDownstreamData(int windowIndex, MediaSource.MediaPeriodId periodId, ImageLoadTask loadData);
}
