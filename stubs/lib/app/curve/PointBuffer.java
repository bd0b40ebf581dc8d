// Stand-in for BouncyCastle's Ed25519.PointAffine: x and y as X25519Field elements (10 limbs each).
package app.curve;

import org.bouncycastle.math.ec.rfc7748.X25519Field;

public final class PointBuffer {
    public final int[] x = X25519Field.create();
    public final int[] y = X25519Field.create();

    /**
     * The argument is ignored; BouncyCastle's PointAffine takes none.
     */
    public PointBuffer(int unused) {
    }
}
