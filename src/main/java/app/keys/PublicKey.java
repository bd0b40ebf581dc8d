/*
 * Checks a 32-byte public-key encoding against a set of excluded values, decodes what remains into
 * a curve point through KeyMath, and keeps that point's two coordinates as a 20-int limb array
 * wrapped in the point field. The exclusion test folds each 32-bit word into XOR and OR
 * accumulators; any rejected or undecodable input reaches the "invalid public key" error instead
 * of a stored point.
 */
package app.keys;

import app.crypto.ErrorCallback;
import app.curve.KeyMath;
import app.curve.PointBuffer;
import app.data.TaskDispatcher;
import app.field.LimbCopier;
import app.iptv.portal.PortalUtils;

/**
 * Validates and decodes a 32-byte public-key encoding.
 */
public final class PublicKey {

    public final ErrorCallback point;

    public PublicKey(byte[] publicKey) {
        PortalUtils.checkBufferBounds(publicKey);
        // Only the first 32 bytes are read, and every later step works on this copy.
        byte[] safeCopy = new byte[32];
        System.arraycopy(publicKey, 0, safeCopy, 0, 32);

        // Reject encodings of 0 and 1, those matching tableA in the upper words with a
        // low word of at least tableA[0] - 1, and those equal to tableB or tableC.
        int orMasked = KeyMath.readWord(safeCopy, 28) & 0x7fffffff;
        // Each accumulator stays zero only while every word seen so far equals the matching table
        // word; the top word has bit 31 cleared first, and word 0 is compared separately after the
        // loop.
        int orA = orMasked ^ KeyMath.tableA[7];
        int orB = orMasked ^ KeyMath.tableB[7];
        int orC = orMasked ^ KeyMath.tableC[7];
        for (int i = 6; i > 0; i--) {
            int w = KeyMath.readWord(safeCopy, i * 4);
            orMasked |= w;
            orA |= (w ^ KeyMath.tableA[i]);
            orB |= (w ^ KeyMath.tableB[i]);
            orC |= (w ^ KeyMath.tableC[i]);
        }
        int b0 = KeyMath.readWord(safeCopy, 0);
        boolean invalid;
        // Adding Integer.MIN_VALUE flips the sign bit, so a signed comparison orders the words as
        // unsigned; this branch matches b0 values of 0 and 1.
        if (orMasked == 0 && b0 + Integer.MIN_VALUE <= Integer.MIN_VALUE + 1) {
            invalid = true;
        } else if (orA != 0 || b0 + Integer.MIN_VALUE < KeyMath.tableA[0] + Integer.MAX_VALUE) {
            invalid = (orB | (b0 ^ KeyMath.tableB[0])) == 0 || (orC | (b0 ^ KeyMath.tableC[0])) == 0;
        } else {
            invalid = true;
        }
        ErrorCallback loaded = null;
        if (!invalid) {
            PointBuffer decode = new PointBuffer(0);
            if (KeyMath.decodePoint(safeCopy, false, decode)) {
                // Limbs 0 to 9 hold x and limbs 10 to 19 hold y.
                int[] loadedPoint = new int[20];
                LimbCopier.copy(decode.x, 0, loadedPoint, 0);
                LimbCopier.copy(decode.y, 0, loadedPoint, 10);
                loaded = new ErrorCallback(28, loadedPoint);
            }
        }
        if (loaded == null) {
            TaskDispatcher.throwIllegalArgument("invalid public key");
            // Even if the helper returns, throw null stops construction, so the constructor cannot
            // finish without a point.
            throw null;
        }
        this.point = loaded;
    }
}
