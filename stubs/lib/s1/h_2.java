// Stand-in for media3's ConnectedControllersManager.ConnectedControllerRecord (renamed h_2): b is its future manager.
package s1;

public final class h_2 {
    public e2_2 b;
}
