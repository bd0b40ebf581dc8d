// Stand-in for androidx AbstractResolvableFuture.Listener.
package d;

public final class Node {
}
