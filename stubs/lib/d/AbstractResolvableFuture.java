// Stand-in for androidx.concurrent.futures.AbstractResolvableFuture, the future type of PortalUtils' atomic-helper
// methods.
package d;

public abstract class AbstractResolvableFuture {
}
