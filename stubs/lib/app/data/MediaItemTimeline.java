// Stand-in for media3's TimelineWithUpdatedMediaItem.
package app.data;

public final class MediaItemTimeline extends j.n1_2 {
    public final j.n1_2 timeline;
    public final j.n0_2 mediaItem;

    public MediaItemTimeline(j.n1_2 timeline, j.n0_2 mediaItem) {
        this.timeline = timeline;
        this.mediaItem = mediaItem;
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
