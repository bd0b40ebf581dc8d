// Stand-in for androidx Consumer / media3 Consumer.
package util;

public interface ListenerCallback {
    void accept(Object value);
}
