// Stand-in for media3's Timeline.Window (renamed j.m1_2): q is SINGLE_WINDOW_UID, a the uid, l defaultPositionUs.
package j;

public final class m1_2 {
    public static final Object q = new Object();
    public Object a = q;
    public long l;
}
