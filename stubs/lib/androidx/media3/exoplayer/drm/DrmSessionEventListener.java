// Stand-in for media3's DrmSessionEventListener (onDrmSessionManagerError).
package androidx.media3.exoplayer.drm;

import androidx.media3.exoplayer.source.MediaSource;

public interface DrmSessionEventListener {
    /**
     * Abstract; media3 gives a no-op default.
     */
    void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error);
}
