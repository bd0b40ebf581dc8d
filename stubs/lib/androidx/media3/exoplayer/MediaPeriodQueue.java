// Stand-in for media3's MediaPeriodQueue as seen from its analytics collector field.
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public abstract class MediaPeriodQueue {
    public DefaultAnalyticsCollector analyticsCollector;
}
