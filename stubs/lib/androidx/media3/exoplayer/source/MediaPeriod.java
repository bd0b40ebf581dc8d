// Stand-in for media3's MediaPeriod (its track groups).
package androidx.media3.exoplayer.source;

public interface MediaPeriod {
    TrackGroupArray getTrackGroups();
}
