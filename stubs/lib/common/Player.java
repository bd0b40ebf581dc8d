// Stand-in for media3's Player as passed to AnalyticsListener.onEvents.
package common;

public interface Player {
}
