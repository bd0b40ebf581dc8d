// Stand-in for BouncyCastle's Ed25519.PublicPoint (renamed): data holds x in limbs 0-9 and y in limbs 10-19.
package app.crypto;

public final class ErrorCallback {
    public final int kind;
    public final int[] data;

    public ErrorCallback(int kind, int[] data) {
        this.kind = kind;
        this.data = data;
    }
}
