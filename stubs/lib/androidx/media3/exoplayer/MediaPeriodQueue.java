// Stand-in for media3's MediaPeriodQueue as seen from its analytics collector field.
package androidx.media3.exoplayer;

import analytics.EventCollector;

public abstract class MediaPeriodQueue {
    public EventCollector analyticsCollector;
}
