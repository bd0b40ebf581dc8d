// Stand-in for media3's ExoPlayerImplInternal (its playback handler and analytics collector).
package player;

import analytics.EventCollector;
import media.LoopHandler;

public abstract class PlayerCore {
    public LoopHandler handler;
    public EventCollector eventCollector;
}
