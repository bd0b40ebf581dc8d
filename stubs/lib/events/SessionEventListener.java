// Stand-in for media3's MediaSourceEventListener / DrmSessionEventListener callbacks used by the dispatcher lambdas.
package events;

import app.data.LoadData;
import app.data.MediaPeriodId;

public interface SessionEventListener {
    void onError(int windowIndex, MediaPeriodId periodId, Exception error);

    void onData(int windowIndex, MediaPeriodId periodId, LoadData loadData);
}
