package app.ui;

/**
 * Job and callback of the background refresh of a list whose device copy is 12 hours old.
 */
public final class StaleRefreshTask implements l2.a_2, l2.b_2 {
    public final ContentType type;

    public StaleRefreshTask(ContentType type) {
        this.type = type;
    }

    /** Reloads the list from the server. */
    @Override
    public final Object b() {
        StreamRepository.timedFetch(this.type, true);
        return f2.f_2.a;
    }

    /** Lets the next refresh of the type be queued and, on success, tells the screen. */
    @Override
    public final Object a_4(Object object) {
        StreamRepository.pendingRefreshes.remove(this.type);
        l2.b_2 syncTask = StreamRepository.onSyncComplete;
        if (!(((f2.d_2) object).g instanceof f2.c_2) && syncTask != null) {
            syncTask.a_4(this.type);
        }
        return f2.f_2.a;
    }
}
