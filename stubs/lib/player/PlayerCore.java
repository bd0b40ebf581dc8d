// Stand-in for media3's ExoPlayerImplInternal (its playback handler and analytics collector).
package player;

import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import media.LoopHandler;

public abstract class PlayerCore {
    public LoopHandler handler;
    public DefaultAnalyticsCollector eventCollector;
}
