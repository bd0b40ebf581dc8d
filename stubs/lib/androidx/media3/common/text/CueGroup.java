// Stand-in for media3's CueGroup: the cues and their presentation time.
package androidx.media3.common.text;

import com.google.common.collect.ImmutableList;

public final class CueGroup {
    public static final CueGroup EMPTY_TIME_ZERO = new CueGroup(ImmutableList.of(), 0L);

    public final ImmutableList cues;
    public final long presentationTimeUs;

    public CueGroup(ImmutableList items, long presentationTimeUs) {
        this.cues = items;
        this.presentationTimeUs = presentationTimeUs;
    }
}
