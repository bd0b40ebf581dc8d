// Stand-in for media3's MediaSession.ControllerInfo (renamed u_2): c is the controller's interface version.
package s1;

public final class u_2 {
    public int c;
}
