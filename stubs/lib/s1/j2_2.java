// Stand-in for media3's SessionResult (renamed j2_2).
package s1;

public final class j2_2 {
}
