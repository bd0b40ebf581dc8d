// Stand-in for media3's MediaSourceEventListener / DrmSessionEventListener callbacks used by the dispatcher lambdas.
package events;

import app.data.LoadData;
import androidx.media3.exoplayer.source.MediaSource;
public interface SessionEventListener {
    void onError(int windowIndex, MediaSource.MediaPeriodId periodId, Exception error);

    void onData(int windowIndex, MediaSource.MediaPeriodId periodId, LoadData loadData);
}
