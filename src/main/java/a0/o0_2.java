package a0;

import app.ui.PlaybackController;

/** Posted by PlaybackController when a live stream reports an audio error after READY: reopens it. */
public final class o0_2 implements Runnable {
    public final int kind;
    public final PlaybackController controller;
    public final Exception error;

    public o0_2(int kind, PlaybackController controller, Exception error) {
        this.kind = kind;
        this.controller = controller;
        this.error = error;
    }

    @Override
    public final void run() {
        if (!controller.released) {
            controller.reopen("audio error: " + error);
        }
    }
}
