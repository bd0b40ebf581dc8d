// Stand-in for media3's MediaPeriodQueue as seen from its analytics collector field.
package engine;

import analytics.EventCollector;

public abstract class AnalyticsBridge {
    public EventCollector collector;
}
