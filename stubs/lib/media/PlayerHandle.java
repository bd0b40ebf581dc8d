// Stand-in for media3's Player as read by the analytics collector.
package media;

public interface PlayerHandle {
    Object currentTimeline();
}
