// Stand-in for the media3 session lambda run once the connection future completes.
package session;

public final class ConnectTask implements Runnable {
    public final MediaSession session;
    public final MediaItem controller;
    public final boolean flag;

    public ConnectTask(MediaSession session, MediaItem controller, boolean flag) {
        this.session = session;
        this.controller = controller;
        this.flag = flag;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
