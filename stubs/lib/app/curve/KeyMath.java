// Stand-in for BouncyCastle's Ed25519 point helpers (Codec.decode32, the P / ORDER8_y1 / ORDER8_y2 words and
// decodePointVar), handing the field arithmetic on to bcprov's X25519Field.
package app.curve;

import org.bouncycastle.math.ec.rfc7748.X25519Field;
import org.bouncycastle.util.Pack;

public final class KeyMath {
    public static final int[] tableA = {0xFFFFFFED, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x7FFFFFFF};
    public static final int[] tableB = {0x706A17C7, 0x4FD84D3D, 0x760B3CBA, 0x0F67100D, 0xFA53202A, 0xC6CC392C, 0x77FDC74E, 0x7A03AC92};
    public static final int[] tableC = {0x8F95E826, 0xB027B2C2, 0x89F4C345, 0xF098EFF2, 0x05ACDFD5, 0x3933C6D3, 0x880238B1, 0x05FC536D};

    // The curve constant d = -121665 / 121666.
    private static final int[] CURVE_D = X25519Field.create();

    static {
        CURVE_D[0] = 121666;
        X25519Field.invVar(CURVE_D, CURVE_D);
        X25519Field.mul(CURVE_D, 121665, CURVE_D);
        X25519Field.negate(CURVE_D, CURVE_D);
        X25519Field.normalize(CURVE_D);
    }

    private KeyMath() {
    }

    public static int readWord(byte[] bs, int off) {
        return Pack.littleEndianToInt(bs, off);
    }

    public static boolean decodePoint(byte[] p, boolean negate, PointBuffer r) {
        int x0 = (p[31] & 0x80) >>> 7;
        X25519Field.decode255(p, r.y);
        int[] u = X25519Field.create();
        int[] v = X25519Field.create();
        X25519Field.sqr(r.y, u);
        X25519Field.mul(CURVE_D, u, v);
        X25519Field.subOne(u);
        X25519Field.addOne(v);
        if (!X25519Field.sqrtRatioVar(u, v, r.x)) {
            return false;
        }
        X25519Field.normalize(r.x);
        if (x0 == 1 && X25519Field.isZeroVar(r.x)) {
            return false;
        }
        if (negate ^ (x0 != (r.x[0] & 1))) {
            X25519Field.negate(r.x, r.x);
            X25519Field.normalize(r.x);
        }
        return true;
    }
}
