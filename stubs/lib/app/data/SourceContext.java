// Stand-in for media3's MediaSource (the members a wrapping source calls on its child).
package app.data;

public interface SourceContext {
    boolean isDynamicWindow();

    j.n1_2 getInitialTimeline();

    j.n0_2 getMediaItem();

    boolean supports(j.n0_2 mediaItem);

    void releasePeriod(ImageLoader mediaPeriod);

    void setMediaItem(j.n0_2 mediaItem);
}
