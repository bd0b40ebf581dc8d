// Stand-in for media3's PlayerWrapper as the target of the track-parameters and surface lambdas.
package session;

import common.TrackParameters;

public interface SessionPlayer {
    void setParameters(TrackParameters parameters);

    void setSurface(SurfaceWrapper surface);
}
