// Stand-in for media3's MediaSource (the members a wrapping source calls on its child).
package app.data;

import androidx.media3.common.MediaItem;

public interface SourceContext {
    boolean isDynamicWindow();

    j.n1_2 getInitialTimeline();

    MediaItem getMediaItem();

    boolean supports(MediaItem mediaItem);

    void releasePeriod(ImageLoader mediaPeriod);

    void setMediaItem(MediaItem mediaItem);
}
