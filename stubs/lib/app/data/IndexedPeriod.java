// Stand-in for media3's MediaSourceEventListener.EventDispatcher (window index and period id).
package app.data;

public final class IndexedPeriod {
    public int windowIndex;
    public Object periodId;
}
