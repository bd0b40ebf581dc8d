// Stand-in for media3's MaskingMediaSource.PlaceholderTimeline: one period, known only by the placeholder uid.
package app.data;

public final class SingleItemTimeline extends j.n1_2 {
    public final j.n0_2 mediaItem;

    public SingleItemTimeline(j.n0_2 mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public int o() {
        return 1;
    }

    @Override
    public int b(Object periodUid) {
        return periodUid == TimelineWrapper.PLACEHOLDER_UID ? 0 : -1;
    }
}
