// Stand-in for media3's DefaultTrackSelector.TrackInfo.Factory (renamed d0.m_2).
package d0;

import com.google.common.collect.ImmutableCollection;

public interface m_2 {
    ImmutableCollection d(int rendererIndex, j.o1_2 group, int[] formatSupport);
}
