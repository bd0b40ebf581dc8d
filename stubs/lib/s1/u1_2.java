// Stand-in for media3's MediaSessionStub controller task (renamed u1_2).
package s1;

public interface u1_2 {
    void b(u_2 controller, int sequence);
}
