/*
 * A Runnable that forwards to one MainActivity step chosen by kind, so that step can be passed
 * wherever a Runnable is needed.
 */
package app.ui;

import tv.legend.player.MainActivity;

/**
 * Runnables of MainActivity: 0 hides the fullscreen overlay, 1 runs the movie filter, 2 the series
 * filter, 3 gives the focus back to the channel list after fullscreen.
 */
public final class MainActivityAction implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.hideFullscreenOverlay();
                return;
            case 1:
                activity.filterMovies();
                return;
            case 2:
                activity.filterSeries();
                return;
            // Every kind other than 0, 1 and 2 takes this branch and moves the focus to
            // channelsList.
            default:
                activity.channelsList.requestFocus();
                return;
        }
    }
}
