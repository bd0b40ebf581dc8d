/*
 * A function that turns each byte into two lowercase hex digits, plus a static helper that throws
 * IllegalStateException.
 */
package app.ui;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/** Small transforms handed to joinToString (kind 3: a byte as two hex digits), and the failed-state error. */
public final class Fail implements Function1 {
    public final int kind;

    public Fail(int kind) {
        this.kind = kind;
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    @Override
    public Object invoke(Object obj) {
        // Masking with 0xff maps a negative byte to its unsigned value, so -1 becomes 255 and
        // prints as ff.
        return String.format(Locale.ROOT, "%02x", ((Byte) obj) & 0xff);
    }
}
