// Stand-in for media3's SlidingPercentile.
package androidx.media3.exoplayer.upstream;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks media3's addSample and getPercentile.
 */
public final class SlidingPercentile {
    public final List samples = new ArrayList();
    public int currentSortOrder;
    public int nextSampleIndex;
    public int totalWeight;
}
