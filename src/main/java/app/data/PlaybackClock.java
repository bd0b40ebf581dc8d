package app.data;

/**
 * A position source that can report readiness, check an item and seek.
 */
public interface PlaybackClock {
    boolean isReady();

    long getPosition();

    boolean checkItem(player.LoadInfo info);

    long getNextPosition();

    void seekTo(long position);
}
