/*
 * Moves focus on the detail screen when run: kind 0 focuses the play button, and any other kind
 * focuses the first entry in the seasons layout.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import tv.legend.player.DetailActivity;

public final class DetailFocusTask implements Runnable {
    public final int kind;
    public final DetailActivity activity;

    public DetailFocusTask(DetailActivity detailActivity, int kind) {
        this.kind = kind;
        this.activity = detailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch does nothing when its view is null, and the seasons branch also when the
        // layout has no children, so running it before those views exist never throws.
        switch (this.kind) {
            case 0:
                View view = this.activity.playButton;
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
            default:
                ViewGroup viewGroup = this.activity.seasonsLayout;
                if (viewGroup != null) {
                    View childAt = viewGroup.getChildAt(0);
                    if (childAt != null) {
                        childAt.requestFocus();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
