// Stand-in for media3's MediaSource (the members a wrapping source calls on its child) and its MediaPeriodId.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public interface MediaSource {
    boolean isSingleWindow();

    Timeline getInitialTimeline();

    MediaItem getMediaItem();

    boolean canUpdateMediaItem(MediaItem mediaItem);

    void releasePeriod(MediaPeriod mediaPeriod);

    void updateMediaItem(MediaItem mediaItem);

    /** media3's MediaSource.MediaPeriodId (only the period uid is kept). */
    class MediaPeriodId {
        public final Object periodUid;

        public MediaPeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }

        public MediaPeriodId copyWithPeriodUid(Object newPeriodUid) {
            return periodUid.equals(newPeriodUid) ? this : new MediaPeriodId(newPeriodUid);
        }
    }
}
