// Stand-in for media3's TrackSelectionOverride.
package common;

import java.util.List;

public final class TrackOverride {
    public final TrackGroup group;
    public final List trackIndices;

    public TrackOverride(TrackGroup group, List trackIndices) {
        this.group = group;
        this.trackIndices = trackIndices;
    }
}
