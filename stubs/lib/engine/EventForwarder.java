// Stand-in for media3's MediaSourceList.ForwardingEventListener (owner.listener is the forwarded event listener).
package engine;

import app.data.LoadData;
import androidx.media3.exoplayer.source.MediaSource;
public abstract class EventForwarder {
    public Owner owner;

    public abstract static class Owner {
        public Listener listener;
    }

    public interface Listener {
        void onLoadData(int windowIndex, MediaSource.MediaPeriodId periodId, LoadData loadData);

        void onLoadError(int windowIndex, MediaSource.MediaPeriodId periodId, Exception error);
    }
}
