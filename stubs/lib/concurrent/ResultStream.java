// Stand-in for Guava's ListenableFuture as returned by a media3 session operation.
package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

public interface ResultStream extends ListenableFuture<Object> {
}
