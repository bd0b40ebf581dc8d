// Stand-in for media3's MediaSessionImpl (the members the session lambdas use).
package session;

import android.os.Handler;
import android.view.KeyEvent;

import com.google.common.collect.ImmutableList;

public abstract class SessionImpl {
    public Handler applicationHandler;
    public PlayerListenerAdapter listener;
    public SessionStub playerWrapper;
    public ControllerBinder binder;
    public ControllerBinder legacyStub;

    public abstract boolean canHandleKey(ControllerInfo controllerInfo);

    public abstract void dispatchKey(KeyEvent keyEvent, boolean doubleTap, boolean fromMediaButton);

    public abstract boolean isReleased();

    public abstract void verifyThread();

    public abstract Object replaceItems(ControllerInfo controllerInfo, ImmutableList items, int startIndex, long startPositionMs);
}
