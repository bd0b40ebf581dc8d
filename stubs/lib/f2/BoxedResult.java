// Stand-in for Kotlin's boxed Result (kotlin.Result, whose constructor Java can't call): value is the value, or a
// kotlin.Result.Failure (holding the Throwable) on failure.
package f2;

public final class BoxedResult {
    public final Object value;

    public BoxedResult(Object value) {
        this.value = value;
    }
}
