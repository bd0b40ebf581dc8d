// Stand-in for media3's VideoFrameReleaseHelper.VSyncSampler on API 33 (renamed h0_2): a is its Choreographer.
package androidx.media3.exoplayer.video;

import android.view.Choreographer;

public abstract class h0_2 implements Choreographer.VsyncCallback {
    public Choreographer a;
}
