// Stand-in for media3's Subtitle (event times and the cues at a time).
package androidx.media3.extractor.text;

import java.util.List;

public interface Subtitle {
    long getEventTime(int index);

    List getCues(long timeUs);

    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);
}
