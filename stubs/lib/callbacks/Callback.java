// Stand-in for an unknown library no-argument callback.
package callbacks;

public interface Callback {
    void handle();
}
