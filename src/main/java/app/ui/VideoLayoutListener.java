/*
 * Layout listener on the live player's video container. On a real size change it posts a kind-0
 * SurfaceAttachTask with the player, surface and activity, so the fit is recomputed after the
 * current layout pass.
 */
package app.ui;

import android.view.SurfaceView;
import android.view.View;

import tv.legend.player.LivePlayerActivity;

import androidx.media3.exoplayer.ExoPlayer;

/** Re-applies the fit mode when the live video container changes size. */
public final class VideoLayoutListener implements View.OnLayoutChangeListener {
    public final LivePlayerActivity activity;
    public final ExoPlayer player;
    public final SurfaceView surfaceView;

    public VideoLayoutListener(LivePlayerActivity activity, ExoPlayer player, SurfaceView surfaceView) {
        this.activity = activity;
        this.player = player;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only changes in width or height count. A move with the same size, such as left 0 to 10
        // with right 100 to 110, keeps the width at 100 and posts nothing.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            view.post(new SurfaceAttachTask(player, surfaceView, activity, 0));
        }
    }
}
