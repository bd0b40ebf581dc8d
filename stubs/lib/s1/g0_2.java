// Stand-in for media3's MediaSessionImpl (renamed g0_2): p sets the media items for a controller.
package s1;

import com.google.common.collect.ImmutableList;

public abstract class g0_2 {
    public abstract Object p(u_2 controller, ImmutableList mediaItems, int startIndex, long startPositionMs);
}
