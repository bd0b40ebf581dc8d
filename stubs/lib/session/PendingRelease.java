// Stand-in for media3's DefaultDrmSessionManager.PreacquiredSessionReference.
package session;

import java.util.Collection;

public abstract class PendingRelease {
    public boolean released;
    public ReleaseCallback callback;
    public Object argument;
    public Owner owner;

    public abstract static class Owner {
        public Collection pending;
    }
}
