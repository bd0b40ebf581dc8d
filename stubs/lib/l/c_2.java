// Stand-in for the player event media3 sends when its release times out (renamed l.c_2; kind 10 is
// onPlayerError with ERROR_CODE_TIMEOUT).
package l;

public final class c_2 implements m.k_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object listener) {
        ((j.c1_2) listener).g(new j.x0_2("ERROR_CODE_TIMEOUT", null));
    }
}
