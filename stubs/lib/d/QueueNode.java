// Stand-in for androidx AbstractResolvableFuture.Waiter.
package d;

public final class QueueNode {
}
