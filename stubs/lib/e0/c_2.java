// Stand-in for an entry of media3's bandwidth-meter event listeners (renamed e0.c_2): b the listener,
// c whether it was released.
package e0;

public final class c_2 {
    public final Object b;
    public boolean c;

    public c_2(Object listener) {
        this.b = listener;
    }
}
