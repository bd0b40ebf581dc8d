// Stand-in for media3's MediaLoadData as handed to downstream-format callbacks.
package app.data;

public final class ImageLoadTask {
}
