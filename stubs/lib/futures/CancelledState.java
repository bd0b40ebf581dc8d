// Stand-in for Guava's AbstractFuture.Cancellation, the value a cancelled future holds.
package futures;

public final class CancelledState {
}
