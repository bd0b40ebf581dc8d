/*
 * A single object serves as both the background job and its completion callback for refreshing one
 * ContentType's stale list. The job calls timedFetch with true. The callback clears the type from
 * pendingRefreshes and calls onSyncComplete only when the result is not a failure.
 */
package app.ui;

import f2.BoxedResult;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Job and callback of the background refresh of a list whose device copy is 12 hours old.
 */
public final class StaleRefreshTask implements Function0, Function1 {
    public final ContentType type;

    public StaleRefreshTask(ContentType type) {
        this.type = type;
    }

    /** Reloads the list from the server. */
    @Override
    public final Object invoke() {
        StreamRepository.timedFetch(this.type, true);
        return Unit.INSTANCE;
    }

    /** Lets the next refresh of the type be queued and, on success, tells the screen. */
    @Override
    public final Object invoke(Object object) {
        // Removed whatever the outcome, so a failed refresh does not block a later one for the
        // same type.
        StreamRepository.pendingRefreshes.remove(this.type);
        // Read once into a local, so the null check and the call use the same callback.
        Function1 syncTask = StreamRepository.onSyncComplete;
        if (!(((BoxedResult) object).value instanceof Result.Failure) && syncTask != null) {
            syncTask.invoke(this.type);
        }
        return Unit.INSTANCE;
    }
}
