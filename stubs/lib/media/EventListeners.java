// Stand-in for media3's ListenerSet (owner thread, send, release).
package media;

import analytics.ListenerCall;

public abstract class EventListeners {
    public Thread ownerThread;

    public abstract void send(int eventFlag, ListenerCall event);

    public abstract void release();
}
