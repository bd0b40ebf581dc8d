// Stand-in for Kotlin's boxed Result (renamed f2.d_2): g is the value, or an f2.c_2 (holding the Throwable) on failure.
package f2;

public final class d_2 {
    public final Object g;

    public d_2(Object value) {
        this.g = value;
    }
}
