// Stand-in for media3's Timeline.Period as held by the analytics period-queue tracker.
package media;

public interface TimelinePeriod {
}
