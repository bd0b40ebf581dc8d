/*
 * Turns vertical flings on the live player into channel switches. Only onDown and onFling are
 * handled; onFling needs fullscreen, at least two channels and a fast, mostly vertical fling.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import tv.legend.player.LivePlayerActivity;

public final class LivePlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LivePlayerActivity activity;

    public LivePlayerGestureListener(LivePlayerActivity livePlayerActivity) {
        this.activity = livePlayerActivity;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        e.getClass();
        // Returning true from onDown is what lets GestureDetector go on to deliver onFling for
        // this gesture.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        e2.getClass();
        LivePlayerActivity livePlayer = this.activity;
        DisplayMetrics metrics = livePlayer.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Dividing by density makes the 250 threshold independent of screen density: at density 2,
        // a velocity of -800 px/s becomes -400, passes the threshold and switches with +1.
        float velocityDp = velocityY / density;
        // A fast, mainly vertical fling switches to the next or previous channel
        if (livePlayer.fullscreen && !(Math.abs(velocityDp) <= 250.0f) && !(Math.abs(velocityY) < Math.abs(velocityX))) {
            if (livePlayer.channels.size() >= 2) {
                livePlayer.switchChannel(velocityDp < 0.0f ? 1 : -1);
                return true;
            }
            return false;
        }
        return false;
    }
}
