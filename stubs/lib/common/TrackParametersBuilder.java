// Stand-in for media3's TrackSelectionParameters.Builder.
package common;

public abstract class TrackParametersBuilder {
    public abstract TrackParametersBuilder clearOverrides();

    public abstract TrackParametersBuilder addOverride(TrackOverride override);

    public abstract TrackParameters build();
}
