// Stand-in for media3's CueGroup (renamed l.d_2; the app also calls it captions.Cues): items are the cues
// (l.Titled). d is the empty group at time zero.
package l;

import com.google.common.collect.ImmutableList;

public final class d_2 {
    public static final d_2 d = new d_2(ImmutableList.of(), 0L);

    public final ImmutableList items;
    public final long presentationTimeUs;

    public d_2(ImmutableList items, long presentationTimeUs) {
        this.items = items;
        this.presentationTimeUs = presentationTimeUs;
    }
}
