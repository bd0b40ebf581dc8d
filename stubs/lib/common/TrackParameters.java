// Stand-in for media3's TrackSelectionParameters (its overrides and buildUpon).
package common;

import com.google.common.collect.ImmutableMap;

public abstract class TrackParameters {
    public ImmutableMap overrides;

    public abstract TrackParametersBuilder buildUpon();
}
