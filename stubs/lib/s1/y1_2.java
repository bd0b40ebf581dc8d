// Stand-in for media3's MediaSessionStub (renamed y1_2): b is its connected-controllers manager.
package s1;

public abstract class y1_2 {
    public app.data.d_2 b;
}
