// Stand-in for media3's PlayerMessage (target, type, payload, markAsProcessed).
package androidx.media3.exoplayer;

public abstract class PlayerMessage {
    public Target target;
    public int type;
    public Object payload;

    public abstract void markAsProcessed(boolean isDelivered);

    public interface Target {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }
}
