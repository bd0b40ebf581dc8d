// Stand-in for a media3 MediaSessionStub media-items task.
package session;

public interface ItemSink {
}
