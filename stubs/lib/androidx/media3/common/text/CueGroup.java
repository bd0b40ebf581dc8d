// Stand-in for media3's CueGroup: the cues and their presentation time.
package androidx.media3.common.text;

import java.util.Collections;

public final class CueGroup {
    public static final CueGroup EMPTY_TIME_ZERO = new CueGroup(z1.m0.j(Collections.emptyList()), 0L);

    public final z1.m0 cues;
    public final long presentationTimeUs;

    public CueGroup(z1.m0 items, long presentationTimeUs) {
        this.cues = items;
        this.presentationTimeUs = presentationTimeUs;
    }
}
