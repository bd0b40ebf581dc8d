// Stand-in for media3's TrackGroup (renamed j.o1_2): a is the number of formats, c the track type
// (1 audio, 2 video, 3 text), d the formats.
package j;

public final class o1_2 {
    public final int a;
    public final int c;
    public final v_2[] d;

    public o1_2(int type, v_2... formats) {
        this.a = formats.length;
        this.c = type;
        this.d = formats;
    }
}
