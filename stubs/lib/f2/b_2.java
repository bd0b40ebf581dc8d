// Stand-in for Kotlin's Pair (renamed f2.b_2): first value g, second value h.
package f2;

public final class b_2 {
    public final Object g;
    public final Object h;

    public b_2(Object first, Object second) {
        this.g = first;
        this.h = second;
    }
}
