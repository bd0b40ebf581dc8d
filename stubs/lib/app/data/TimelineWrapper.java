// Stand-in for media3's MaskingMediaSource.MaskingTimeline (the wrapped timeline and the uids placeholders map to);
// like media3's ForwardingTimeline it forwards to the wrapped timeline.
package app.data;

public final class TimelineWrapper extends j.n1_2 {
    public static final Object PLACEHOLDER_UID = new Object();
    public final j.n1_2 timeline;
    public final Object placeholderWindow;
    public final Object uid;

    public TimelineWrapper(j.n1_2 timeline, Object placeholderWindow, Object uid) {
        this.timeline = timeline;
        this.placeholderWindow = placeholderWindow;
        this.uid = uid;
    }

    @Override
    public int o() {
        return timeline.o();
    }

    @Override
    public int b(Object periodUid) {
        return timeline.b(periodUid);
    }
}
