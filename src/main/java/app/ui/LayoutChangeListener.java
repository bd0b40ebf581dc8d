package app.ui;

import android.view.View;


import tv.legend.player.PlayerActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final PlayerActivity activity;

    public LayoutChangeListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Only a change in width (right−left) or height (bottom−top) triggers onContainerReady. A
        // move such as 0..1920 → 100..2020 keeps width 1920 and is ignored.
        if ((i3 - i == i7 - i5 && i4 - i2 == i8 - i6) ? false : true) {
            this.activity.onContainerReady();
        }
    }
}
