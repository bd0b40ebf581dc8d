// Stand-in for media3's MediaSessionStub.SessionTask (renamed v1_2).
package s1;

public interface v1_2 {
    Object c(g0_2 session, u_2 controller, int sequence);
}
