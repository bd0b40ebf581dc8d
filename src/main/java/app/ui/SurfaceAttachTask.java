/*
 * Runnable that fits the player's output to a SurfaceView inside the activity's video container,
 * by calling AppPrefs.fitSurface with player, surface and container. Both values of mode run the
 * same steps.
 */
package app.ui;

import android.view.SurfaceView;
import android.view.View;

import tv.legend.player.LivePlayerActivity;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Attaches the player to a surface inside the activity's video container.
 */
public final class SurfaceAttachTask implements Runnable {
    /**
     * Any value takes either the 0 branch or the default branch, and the two do the same work.
     */
    public final int mode;
    public final ExoPlayer player;
    public final SurfaceView surfaceView;
    public final LivePlayerActivity activity;

    public SurfaceAttachTask(ExoPlayer player, SurfaceView surfaceView,
                             LivePlayerActivity activity, int mode) {
        this.mode = mode;
        this.player = player;
        this.surfaceView = surfaceView;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // A null surfaceView throws NullPointerException before the container is read.
                surfaceView.getClass();
                final View container = activity.videoContainer;
                // Running before the activity has set videoContainer throws
                // UninitializedPropertyAccessException instead of fitting.
                if (container == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("videoContainer");
                    throw null;
                }

                AppPrefs.fitSurface(player, this.surfaceView, container);
                return;
            }
            default: {
                surfaceView.getClass();
                final View container = activity.videoContainer;
                if (container == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("videoContainer");
                    throw null;
                }

                AppPrefs.fitSurface(player, this.surfaceView, container);
                return;
            }
        }
    }
}
