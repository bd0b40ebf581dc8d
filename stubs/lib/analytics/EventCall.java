// Stand-in for a media3 DefaultAnalyticsCollector listener event (the lambda's index picks the callback).
package analytics;

public final class EventCall {
    public final int index;

    public EventCall(int index) {
        this.index = index;
    }
}
