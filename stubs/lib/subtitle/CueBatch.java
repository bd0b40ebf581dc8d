// Stand-in for media3's CuesWithTiming.
package subtitle;

import java.util.List;

public final class CueBatch {
    public long startTimeUs;
    public long durationUs;
    public long endTimeUs;
    public List cues;
}
