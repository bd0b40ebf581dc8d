// Stand-in for a media3 session listener taking a boolean (renamed c2_2).
package s1;

public interface c2_2 {
    void g(boolean value);

    void c0(boolean value);

    void z(boolean value);
}
