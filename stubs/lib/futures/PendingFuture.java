// Stand-in for Guava's ListenableFuture as the source future of media3's Util.transformFutureAsync.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public interface PendingFuture extends ListenableFuture<Object> {
}
