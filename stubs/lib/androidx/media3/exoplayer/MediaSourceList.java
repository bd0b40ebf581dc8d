// Stand-in for media3's MediaSourceList (the event listener its ForwardingEventListener forwards to).
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public abstract class MediaSourceList {
    public AnalyticsCollector eventListener;

    /** media3's MediaSourceList.ForwardingEventListener: owner is the list it belongs to. */
    public abstract static class ForwardingEventListener {
        public MediaSourceList owner;
    }
}
