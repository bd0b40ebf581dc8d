// Stand-in for media3's AnalyticsListener.EventTime (renamed r.a_2): when an event happened.
package r;

public final class a_2 {
    public final long realtimeMs;

    public a_2(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
