// Stand-in for media3's AnalyticsListener.Events.
package events;

import android.util.SparseArray;

import common.FlagSet;

public final class EventSet {
    public final FlagSet flags;
    public final SparseArray eventTimes;

    public EventSet(FlagSet flags, SparseArray eventTimes) {
        this.flags = flags;
        this.eventTimes = eventTimes;
    }
}
