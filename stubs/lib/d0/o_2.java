// Stand-in for media3's DefaultTrackSelector.VideoTrackInfo (renamed d0.o_2): what it was built from.
package d0;

public final class o_2 {
    public final int rendererIndex;
    public final j.o1_2 group;
    public final int trackIndex;
    public final k_2 parameters;
    public final int formatSupport;
    public final String mimeType;
    public final int preferredScore;
    public final boolean withinMaxSize;

    public o_2(int rendererIndex, j.o1_2 group, int trackIndex, k_2 parameters, int formatSupport,
               String mimeType, int preferredScore, boolean withinMaxSize) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.mimeType = mimeType;
        this.preferredScore = preferredScore;
        this.withinMaxSize = withinMaxSize;
    }
}
