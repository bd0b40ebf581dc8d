// Stand-in for media3's ForwardingTimeline: a timeline that forwards to the one it wraps.
package androidx.media3.exoplayer.source;

import androidx.media3.common.Timeline;

public abstract class ForwardingTimeline extends Timeline {
    public final Timeline timeline;

    public ForwardingTimeline(Timeline timeline) {
        this.timeline = timeline;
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
