// Stand-in for media3's MediaCodecUtil.DecoderQueryException (renamed x.v_2).
package x;

public class v_2 extends Exception {
}
