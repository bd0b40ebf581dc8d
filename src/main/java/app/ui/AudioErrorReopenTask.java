/*
 * Runs on whatever handler it is posted to and asks the controller to reopen its stream, with the
 * error text as the reason.
 */
package app.ui;

/** Posted by PlaybackController when a live stream reports an audio error after READY: reopens it. */
public final class AudioErrorReopenTask implements Runnable {
    public final int kind;
    public final PlaybackController controller;
    public final Exception error;

    public AudioErrorReopenTask(int kind, PlaybackController controller, Exception error) {
        this.kind = kind;
        this.controller = controller;
        this.error = error;
    }

    @Override
    public final void run() {
        // A task can still be queued when the controller is released, and this check stops the
        // reopen after release.
        if (!controller.released) {
            controller.reopen("audio error: " + error);
        }
    }
}
