// Stand-in for media3's DefaultTrackSelector (parameters, spatializer state and invalidation listener).
package selection;

import player.PlayerCore;
import spatial.SpatialAudioState;

public abstract class TrackSelectorImpl {
    public Parameters parameters;
    public SpatialAudioState spatialState;
    public PlayerCore listener;

    public abstract static class Parameters {
        public boolean limitChannelsToDevice;
    }
}
