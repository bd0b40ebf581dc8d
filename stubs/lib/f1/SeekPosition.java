// Stand-in for media3's SubtitleParser.OutputOptions.
package f1;

public final class SeekPosition {
    public long positionUs;
    public boolean isBackward;
}
