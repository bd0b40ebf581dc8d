// Stand-in for media3's Format (its sample MIME type).
package common;

public final class Format {
    public String mimeType;
}
