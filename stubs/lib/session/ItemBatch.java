// Stand-in for media3's MediaSession.MediaItemsWithStartPosition.
package session;

public final class ItemBatch {
}
