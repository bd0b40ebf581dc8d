// Stand-in for media3's SequencedFutureManager: its lock and the pending futures by sequence.
package androidx.media3.session;

import java.util.HashMap;
import java.util.Map;

public final class SequencedFutureManager {
    public final Object lock = new Object();
    public final Map seqToFutureMap = new HashMap();

    /** media3's SequencedFutureManager.SequencedFuture, with its result-when-closed. */
    public abstract static class SequencedFuture {
        public Object resultWhenClosed;

        public abstract void set(Object result);
    }
}
