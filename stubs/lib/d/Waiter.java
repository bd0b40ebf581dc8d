// Stand-in for androidx AbstractResolvableFuture.Waiter (private there, so it stays a stand-in).
package d;

public final class Waiter {
}
