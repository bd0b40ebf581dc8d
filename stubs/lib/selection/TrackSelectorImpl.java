// Stand-in for media3's DefaultTrackSelector (parameters, spatializer state and invalidation listener).
package selection;

import androidx.media3.exoplayer.ExoPlayerImplInternal;
import spatial.SpatialAudioState;

public abstract class TrackSelectorImpl {
    public Parameters parameters;
    public SpatialAudioState spatialState;
    public ExoPlayerImplInternal listener;

    public abstract static class Parameters {
        public boolean limitChannelsToDevice;
    }
}
