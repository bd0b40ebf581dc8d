// Stand-in for androidx Consumer / media3 Consumer.
package common;

public interface ListenerCallback {
    void accept(Object value);
}
