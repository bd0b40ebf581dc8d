// Stand-in for media3's BackgroundThreadStateHandler: one value with a copy per thread (listener and owner handlers).
package androidx.media3.common.util;

public abstract class BackgroundThreadStateHandler {
    public Object listenerHandler;
    public Object ownerHandler;
    public Object listenerValue;
    public Object ownerValue;
}
