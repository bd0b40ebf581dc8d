// Stand-in for media3's MediaSource (the members a wrapping source calls on its child).
package app.data;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public interface SourceContext {
    boolean isDynamicWindow();

    Timeline getInitialTimeline();

    MediaItem getMediaItem();

    boolean supports(MediaItem mediaItem);

    void releasePeriod(ImageLoader mediaPeriod);

    void setMediaItem(MediaItem mediaItem);
}
