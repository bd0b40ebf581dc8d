// Stand-in for Guava's ListenableFuture as returned by a media3 session operation.
package session;

import com.google.common.util.concurrent.ListenableFuture;

public interface ResultFuture extends ListenableFuture<Object> {
}
