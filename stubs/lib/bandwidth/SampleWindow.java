// Stand-in for media3's SlidingPercentile.
package bandwidth;

import java.util.ArrayList;
import java.util.List;

public final class SampleWindow {
    public final List entries = new ArrayList();
    public int sortOrder;
    public int nextIndex;
    public int totalWeight;
}
