// Stand-in for media3's Subtitle (event times and the cues at a time).
package f1;

import java.util.List;

public interface PeriodTimeline {
    long startTimeUs(int index);

    List itemsAt(long timeUs);

    int periodCount();

    int indexForPosition(long timeUs);
}
