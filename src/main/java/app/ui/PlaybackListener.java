/*
 * Callbacks that a player screen implements to reflect the stream's state: reopen attempts,
 * repeated failures, buffering changes, readiness and the end of the stream.
 */
package app.ui;

/** What PlaybackController tells its screen about the stream. */
public interface PlaybackListener {
    void onReopening();

    void onRepeatedFailure();

    void onBufferingChanged(boolean buffering);

    void onReady();

    void onEnded();
}
