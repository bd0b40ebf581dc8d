// Stand-in for Kotlin's Result.Failure (renamed f2.c_2): the value a failed Result holds.
package f2;

public final class c_2 {
    public final Throwable error;

    public c_2(Throwable exception) {
        this.error = exception;
    }
}
