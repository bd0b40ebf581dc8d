// Stand-in for media3's Consumer.
package m;

public interface ListenerCallback {
    void accept(Object value);
}
