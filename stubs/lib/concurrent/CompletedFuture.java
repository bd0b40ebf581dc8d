// Stand-in for the future Guava's Futures.immediateFuture returns: forwards to it.
package concurrent;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class CompletedFuture extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> implements ResultStream {
    public CompletedFuture(ListenableFuture<Object> delegate) {
        super(delegate);
    }
}
