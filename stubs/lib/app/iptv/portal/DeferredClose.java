// Stand-in for an unknown UI library's deferred "close menu if still active" task.
package app.iptv.portal;

public abstract class DeferredClose {
    public State state;
    public Host host;

    public abstract static class State {
        public boolean active;
    }

    public abstract static class Host {
        public Menu menu;
    }

    public interface Menu {
        void close(int reason, boolean allMenus);
    }
}
