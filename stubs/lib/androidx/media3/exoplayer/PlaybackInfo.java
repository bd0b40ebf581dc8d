// Stand-in for media3's PlaybackInfo, as the player's release reads it (positions and durations in us).
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public final class PlaybackInfo {
    public final Timeline timeline;
    public final MediaPeriodId periodId;
    public final MediaPeriodId loadingMediaPeriodId;
    public final int playbackState;
    public boolean sleepingForOffload;
    public long bufferedPositionUs;
    public long totalBufferedDurationUs;
    public long positionUs;

    PlaybackInfo(Timeline timeline, MediaPeriodId period, MediaPeriodId loadingPeriod, int state) {
        this.timeline = timeline;
        this.periodId = period;
        this.loadingMediaPeriodId = loadingPeriod;
        this.playbackState = state;
    }

    static PlaybackInfo initial() {
        MediaPeriodId none = new MediaPeriodId(null);
        return new PlaybackInfo(Timeline.EMPTY, none, none, 1);
    }

    PlaybackInfo copy(MediaPeriodId loading, int state) {
        PlaybackInfo info = new PlaybackInfo(timeline, periodId, loading, state);
        info.bufferedPositionUs = bufferedPositionUs;
        info.totalBufferedDurationUs = totalBufferedDurationUs;
        info.positionUs = positionUs;
        return info;
    }

    /** copyWithEstimatedPosition: leaves the offload sleep. */
    public PlaybackInfo copyWithEstimatedPosition() {
        return copy(loadingMediaPeriodId, playbackState);
    }

    /**
     * sleepingForOffload resets to false here, whereas media3 keeps it.
     */
    public PlaybackInfo copyWithLoadingMediaPeriodId(MediaPeriodId loading) {
        return copy(loading, playbackState);
    }
}
