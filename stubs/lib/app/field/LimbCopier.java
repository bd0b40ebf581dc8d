// Stand-in for BouncyCastle's X25519Field.copy: hands on to it.
package app.field;

import org.bouncycastle.math.ec.rfc7748.X25519Field;

public final class LimbCopier {
    private LimbCopier() {
    }

    public static void copy(int[] x, int xOff, int[] z, int zOff) {
        X25519Field.copy(x, xOff, z, zOff);
    }
}
