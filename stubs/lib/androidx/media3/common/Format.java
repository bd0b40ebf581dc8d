// Stand-in for media3's Format: the fields the app reads.
package androidx.media3.common;

public final class Format {
    /**
     * Settable fields here; media3's are final and set through Format.Builder.
     */
    public String label;
    public String language;
    public String sampleMimeType;
    /** -1 if unknown */
    public int channelCount = -1;
    /** width and height (-1 if unknown) */
    public int width = -1;
    public int height = -1;
}
