// Stand-in for media3's ListenerSet.IterationFinishedEvent.
package util;

import common.FlagSet;

public interface ListenerEvent {
    void notifyListener(Object listener, FlagSet flags);
}
