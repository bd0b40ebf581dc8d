// Stand-in for media3's MaskingMediaPeriod (period id, positions, child source and the wrapped period).
package app.data;

public final class TimelinePeriod implements ImageLoader {
    public MediaPeriodId periodId;
    public final Allocator allocator;
    public long requestedPositionUs;
    public final long startPositionUs;
    public SourceContext source;
    public ImageLoader resource;

    public TimelinePeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        this.periodId = id;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        this.requestedPositionUs = startPositionUs;
    }

    public void setPeriodId(MediaPeriodId id) {
        this.periodId = id;
    }

    @Override
    public TrackGroups getRequest() {
        return resource.getRequest();
    }
}
