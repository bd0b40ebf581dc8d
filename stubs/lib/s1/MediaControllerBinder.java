// Stand-in for media3's IMediaController.
package s1;

public interface MediaControllerBinder {
}
