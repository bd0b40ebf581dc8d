// Stand-in for media3's MediaSourceEventListener.EventDispatcher (window index and period id).
package events;

import androidx.media3.exoplayer.source.MediaSource;
public final class DispatchTarget {
    public int windowIndex;
    public MediaSource.MediaPeriodId periodId;
}
