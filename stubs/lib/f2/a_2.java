// Stand-in for Kotlin's NoWhenBranchMatchedException (renamed f2.a_2).
package f2;

public final class a_2 extends RuntimeException {
}
