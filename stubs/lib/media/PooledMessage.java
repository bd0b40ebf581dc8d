// Stand-in for media3's SystemHandlerWrapper.SystemMessage.
package media;

import android.os.Message;

public abstract class PooledMessage {
    public Message message;

    public abstract void send();

    public abstract void recycle();
}
