// Stand-in for Guava's ListenableFuture carrying a media3 SessionResult.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public interface ResultStream extends ListenableFuture<Object> {
}
