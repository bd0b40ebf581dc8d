// Stand-in for media3's VideoFrameReleaseHelper, as far as its VSyncSampler.
package androidx.media3.exoplayer.video;

import android.view.Choreographer;

public final class VideoFrameReleaseHelper {
    /** media3's VideoFrameReleaseHelper.VSyncSampler on API 33, with its Choreographer. */
    public abstract static class VSyncSampler implements Choreographer.VsyncCallback {
        public Choreographer choreographer;
    }
}
