/*
 * Reacts to a new video size from the live player: stores width and height on the activity, then
 * posts a SurfaceAttachTask of kind 1 with the player, surface view and activity onto the video
 * container.
 */
package app.ui;

import android.view.SurfaceView;
import android.view.View;

import tv.legend.player.LivePlayerActivity;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class VideoContainerListener implements Player.Listener {
    public final LivePlayerActivity activity;
    public final ExoPlayer player;
    public final SurfaceView surfaceView;

    public VideoContainerListener(LivePlayerActivity activity, ExoPlayer player, SurfaceView surfaceView) {
        this.activity = activity;
        this.player = player;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // getClass() is only a null check and throws NullPointerException when no video size is passed.
        videoSize.getClass();
        LivePlayerActivity livePlayer = this.activity;
        // The PiP aspect ratio follows the video size.
        livePlayer.videoWidth = videoSize.width;
        livePlayer.videoHeight = videoSize.height;
        ExoPlayer mediaPlayer = this.player;
        SurfaceView surfaceView = this.surfaceView;
        // videoContainer must be initialized before any size change arrives; otherwise the Kotlin
        // uninitialized-property exception is thrown.
        View view = livePlayer.videoContainer;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoContainer");
            throw null;
        }
        // View.post runs the task later on the UI thread rather than inside this callback.
        view.post(new SurfaceAttachTask(mediaPlayer, surfaceView, livePlayer, 1));
    }
}
