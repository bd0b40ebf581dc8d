// Stand-in for media3's MediaSourceEventListener.EventDispatcher (window index and period id).
package events;

import app.data.MediaPeriodId;

public final class DispatchTarget {
    public int windowIndex;
    public MediaPeriodId periodId;
}
