// Stand-in for media3's ExtractorInput (declared here without IOException, as the callers use it).
package androidx.media3.extractor;

public interface ExtractorInput {
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);

    void peekFully(byte[] target, int offset, int length);

    void skipFully(int length);
}
