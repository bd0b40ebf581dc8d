// Stand-in for media3's SessionResult.
package androidx.media3.session;

public final class SessionResult {
}
