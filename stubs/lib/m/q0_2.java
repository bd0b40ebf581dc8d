// Stand-in for media3's Util (renamed m.q0_2): a is the device description for logs, g ceilDivide.
package m;

import android.os.Build;

public final class q0_2 {
    public static final String a = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private q0_2() {
    }

    public static int g(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
