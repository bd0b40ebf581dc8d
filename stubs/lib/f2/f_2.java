// Stand-in for Kotlin's Unit (renamed f2.f_2): the one value a is returned where nothing is.
package f2;

public final class f_2 {
    public static final f_2 a = new f_2();

    private f_2() {
    }
}
