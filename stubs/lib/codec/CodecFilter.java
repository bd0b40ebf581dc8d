// Stand-in for media3's MediaCodecUtil.ScoreProvider.
package codec;

public interface CodecFilter {
    int matchesFilter(Object codecInfo);
}
