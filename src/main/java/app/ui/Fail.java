package app.ui;

import java.util.Locale;

/** Small transforms handed to joinToString (kind 3: a byte as two hex digits), and the failed-state error. */
public final class Fail implements l2.b_2 {
    public final int kind;

    public Fail(int kind) {
        this.kind = kind;
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    @Override
    public Object a_4(Object obj) {
        return String.format(Locale.ROOT, "%02x", ((Byte) obj) & 0xff);
    }
}
