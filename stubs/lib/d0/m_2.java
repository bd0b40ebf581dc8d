// Stand-in for media3's DefaultTrackSelector.TrackInfo.Factory (renamed d0.m_2).
package d0;

public interface m_2 {
    z1.w1 d(int rendererIndex, j.o1_2 group, int[] formatSupport);
}
