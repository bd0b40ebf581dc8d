/*
 * Calls PlayerActivity.onContainerReady whenever a view's laid-out size changes, ignoring layouts
 * that only move the view.
 */
package app.ui;

import android.view.View;


import tv.legend.player.PlayerActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final PlayerActivity activity;

    public LayoutChangeListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: bounds moving from (0,0,100,50) to (10,0,110,50) keep width 100 and height 50,
        // so nothing is called.
        if ((right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) ? false : true) {
            this.activity.onContainerReady();
        }
    }
}
