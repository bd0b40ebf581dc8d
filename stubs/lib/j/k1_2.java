// Stand-in for media3's Timeline.Period (renamed j.k1_2): d is durationUs, e positionInWindowUs.
package j;

public final class k1_2 {
    public long d;
    public long e;
}
