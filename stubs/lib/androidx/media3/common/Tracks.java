// Stand-in for media3's Tracks: the list of groups (Tracks.Group).
package androidx.media3.common;

import com.google.common.collect.ImmutableList;

public final class Tracks {
    public final ImmutableList groups;

    public Tracks(ImmutableList groups) {
        this.groups = groups;
    }

    /** media3's Tracks.Group: its length, the track group and which tracks are selected. */
    public static final class Group {
        public final int length;
        public final TrackGroup mediaTrackGroup;
        public final boolean[] trackSelected;

        public Group(TrackGroup group, boolean[] selected) {
            this.length = group.length;
            this.mediaTrackGroup = group;
            // No check here that selected has one entry per track; media3's constructor checks the
            // lengths.
            this.trackSelected = selected;
        }
    }
}
