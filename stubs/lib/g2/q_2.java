// Stand-in for Kotlin's IndexedValue (renamed g2.q_2): a is the index, b the value.
package g2;

public final class q_2 {
    public final int a;
    public final Object b;

    public q_2(int index, Object value) {
        this.a = index;
        this.b = value;
    }
}
