// Stand-in for media3's PlayerWrapper as the target of the track-parameters and surface lambdas.
package session;

import androidx.media3.common.TrackSelectionParameters;

public interface SessionPlayer {
    void setParameters(TrackSelectionParameters parameters);

    void setSurface(SurfaceWrapper surface);
}
