// Stand-in for media3's DefaultTrackSelector.SpatializerWrapperV32.
package spatial;

public final class SpatialAudioState {
    public boolean supported;
}
