// Stand-in for a media3 ListenerSet.Event (the lambda's index picks the callback).
package analytics;

public final class ListenerCall {
    public final int index;

    public ListenerCall(int index) {
        this.index = index;
    }
}
