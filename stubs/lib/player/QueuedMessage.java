// Stand-in for media3's PlayerMessage (target, type, payload, markAsProcessed).
package player;

public abstract class QueuedMessage {
    public Target target;
    public int type;
    public Object payload;

    public abstract void markProcessed(boolean isDelivered);

    public interface Target {
        void handleMessage(int messageType, Object message) throws PlaybackFailure;
    }
}
