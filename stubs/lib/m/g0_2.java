// Stand-in for media3's stuck-player detector (renamed m.g0_2): a is the player, b its listener, f its
// handler. The stand-in player never gets stuck, so it watches nothing.
package m;

public final class g0_2 implements j.c1_2 {
    public final q.b0_2 a;
    public final j.c1_2 b;
    public final k0_2 f;

    public g0_2(q.b0_2 player, k0_2 handler) {
        this.a = player;
        this.b = this;
        this.f = handler;
    }
}
