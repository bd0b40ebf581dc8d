// Stand-in for media3's MaskingMediaSource.MaskingTimeline (the wrapped timeline and the uids placeholders map to);
// like media3's ForwardingTimeline it forwards to the wrapped timeline.
package app.data;

import androidx.media3.common.Timeline;

public final class TimelineWrapper extends Timeline {
    public static final Object PLACEHOLDER_UID = new Object();
    public final Timeline timeline;
    public final Object placeholderWindow;
    public final Object uid;

    public TimelineWrapper(Timeline timeline, Object placeholderWindow, Object uid) {
        this.timeline = timeline;
        this.placeholderWindow = placeholderWindow;
        this.uid = uid;
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public int getIndexOfPeriod(Object periodUid) {
        return timeline.getIndexOfPeriod(periodUid);
    }
}
