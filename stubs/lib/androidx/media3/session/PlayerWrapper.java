// Stand-in for media3's PlayerWrapper: the player calls of the session lambdas.
package androidx.media3.session;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.TrackSelectionParameters;

import session.SurfaceWrapper;

public abstract class PlayerWrapper {
    public abstract void removeListener(MediaSessionImpl.PlayerListener listener);

    public abstract int getCurrentMediaItemIndex();

    public abstract long getCurrentPosition();

    public abstract void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus);

    public abstract void setTrackSelectionParameters(TrackSelectionParameters parameters);

    public abstract void setVideoSurface(SurfaceWrapper surface);
}
