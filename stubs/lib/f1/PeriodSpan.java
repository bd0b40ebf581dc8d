// Stand-in for media3's CuesWithTiming.
package f1;

import java.util.List;

public final class PeriodSpan {
    public final long startTimeUs;
    public final long durationUs;
    public final List items;

    public PeriodSpan(long startTimeUs, long durationUs, List items) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.items = items;
    }
}
