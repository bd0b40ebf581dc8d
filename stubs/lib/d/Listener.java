// Stand-in for androidx AbstractResolvableFuture.Listener (private there, so it stays a stand-in).
package d;

public final class Listener {
}
