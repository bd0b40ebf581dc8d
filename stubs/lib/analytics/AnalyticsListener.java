// Stand-in for media3's AnalyticsListener (the callbacks the merged lambdas call).
package analytics;

import androidx.media3.exoplayer.source.MediaLoadData;
import common.Player;
import events.EventSet;

public interface AnalyticsListener {
    void onEvents(Player player, EventSet events);

    void onDecoderInitialized(EventTime eventTime, String decoderName);

    void onCodecError(EventTime eventTime, Exception error);

    void onDownstreamChanged(EventTime eventTime, MediaLoadData loadData);
}
