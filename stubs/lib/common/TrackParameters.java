// Stand-in for media3's TrackSelectionParameters (its overrides and buildUpon).
package common;

import collect.OverrideMap;

public abstract class TrackParameters {
    public OverrideMap overrides;

    public abstract TrackParametersBuilder buildUpon();
}
