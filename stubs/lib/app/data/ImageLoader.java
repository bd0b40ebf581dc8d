// Stand-in for media3's MediaPeriod (unrelated to app.ui.ImageLoader): getRequest() is getTrackGroups(), whose b is
// the group list.
package app.data;

import java.util.List;

public interface ImageLoader {
    TrackGroups getRequest();

    final class TrackGroups {
        public List b;
    }
}
