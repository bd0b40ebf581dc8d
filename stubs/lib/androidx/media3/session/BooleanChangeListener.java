// Stand-in for a media3 session listener whose three callbacks each take a boolean.
package androidx.media3.session;

public interface BooleanChangeListener {
    void g(boolean value);

    void c0(boolean value);

    void z(boolean value);
}
