// Stand-in for an encoded subtitle sample (start time and encoded cues).
package subtitle;

public final class CueSample {
    public final long timeUs;
    public final byte[] data;

    public CueSample(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = data;
    }
}
