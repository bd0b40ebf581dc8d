// Stand-in for Guava's SettableFuture as completed by a posted media3 task.
package session;

public interface ResultHolder {
    void complete(Object value);
}
