// Stand-in for media3's DefaultAnalyticsCollector (its period-queue tracker, player, listeners and event dispatch).
package analytics;

import media.EventListeners;
import media.PlayerHandle;

public abstract class EventCollector {
    public PeriodQueue periodQueue;
    public PlayerHandle player;
    public EventListeners listeners;

    public abstract Object eventTime();

    public abstract void dispatch(Object eventTime, int eventFlag, EventCall event);
}
