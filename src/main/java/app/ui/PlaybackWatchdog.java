/*
 * A single Runnable class serves as both watchdogs for a PlaybackController, chosen by kind. It
 * re-posts itself every second on the controller's handler until the controller is released. It
 * shares the controller's tickCount, playCount and stallCount and calls the controller's reopen.
 */
package app.ui;

/**
 * Kind 0 (tickTask, posted 1 s after each start and cancelled once playback runs) reopens a stream that
 * has not started playing after 20 s. Kind 1 (startTask, posted 1 s after the controller is built) checks
 * every second that the position of a playing stream moves, and reopens it after 10 s without progress.
 */
public final class PlaybackWatchdog implements Runnable {
    public final PlaybackController controller;
    public final int kind;
    /**
     * The position seen on the previous kind-1 tick. It is reset to -1 whenever the stream is not
     * playing, so the first tick after playback resumes cannot count as a stall.
     */
    private long lastPosition = -1L;

    public PlaybackWatchdog(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlaybackController c = controller;
        if (c.released) {
            return;
        }
        if (kind == 0) {
            // A user pause before the start is not a failure.
            if (c.player.getPlayWhenReady() && ++c.tickCount >= 20) {
                c.reopen("not started after 20 s");
                // Returning here skips the re-post at the end, so the kind-0 watchdog stops after
                // it triggers a reopen.
                return;
            }
        } else if (c.player.isPlaying()) {
            c.playCount++;
            long position = c.player.getCurrentPosition();
            c.stallCount = position == lastPosition ? c.stallCount + 1 : 0;
            lastPosition = position;
            if (c.stallCount >= 10) {
                c.reopen("position frozen for 10 s");
            }
        } else {
            lastPosition = -1L;
        }
        c.handler.postDelayed(this, 1000L);
    }
}
