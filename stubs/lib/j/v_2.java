// Stand-in for media3's Format (renamed j.v_2): the fields the app reads.
package j;

public final class v_2 {
    /** label */
    public String b;
    /** language */
    public String d;
    /** sampleMimeType */
    public String p;
    /** channelCount (-1 if unknown) */
    public int J = -1;
    /** width and height (-1 if unknown) */
    public int w = -1;
    public int x = -1;
}
