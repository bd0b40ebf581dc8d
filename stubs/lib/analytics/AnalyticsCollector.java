// Stand-in for media3's DefaultAnalyticsCollector (its event times by flag).
package analytics;

import android.util.SparseArray;

public abstract class AnalyticsCollector {
    public final SparseArray eventTimes = new SparseArray();
}
