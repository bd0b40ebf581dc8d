// Stand-in for media3's DataSpec.
package androidx.media3.datasource;

/**
 * Empty here; media3's describes the URI, position and length to read.
 */
public final class DataSpec {
}
