// Stand-in for androidx AbstractResolvableFuture.
package d;

public abstract class Sync {
}
