// Stand-in for Guava's SettableFuture, the output of media3's Util.transformFutureAsync.
package futures;

public final class TransformFuture extends BaseFuture {
}
