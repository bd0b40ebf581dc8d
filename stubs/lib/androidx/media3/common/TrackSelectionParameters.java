// Stand-in for media3's TrackSelectionParameters (its overrides and buildUpon) and its Builder.
package androidx.media3.common;

import com.google.common.collect.ImmutableMap;

public abstract class TrackSelectionParameters {
    public ImmutableMap overrides;

    public abstract Builder buildUpon();

    /** media3's TrackSelectionParameters.Builder. */
    public abstract static class Builder {
        public abstract Builder clearOverrides();

        public abstract Builder addOverride(TrackSelectionOverride override);

        public abstract TrackSelectionParameters build();
    }
}
