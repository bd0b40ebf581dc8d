/*
 * Connects an edit field to either a callback or the search refresh, acting only once each change
 * has been applied; the stored owner is cast by kind to a Function0 or a SearchActivity.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import tv.legend.player.SearchActivity;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 runs the Function0 after every edit; any other kind schedules the SearchActivity
 * refresh. The before and during callbacks do nothing for either kind.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    /**
     * Its type depends on kind; a pair that does not match fails with ClassCastException on the
     * first edit.
     */
    public final Object owner;

    public SearchTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                ((Function0) this.owner).invoke();
                return;
            default:
                // Debounce the search by 300 ms
                Handler handler = BackgroundTasks.mainHandler;
                DispatchRunnable runnable = ((SearchActivity)this.owner).refreshRunnable;
                // Removing the pending run first restarts the delay: typing a, b and c 100 ms
                // apart runs the refresh once, 300 ms after c.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Both branches of this switch and the next reach empty methods, so they have no effect.
        switch (this.kind) {
            case 0:
                this.onTextEdit(s, start, count, after);
                return;
            default:
                this.onTextCommit(s, start, count, after);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                this.onTextDelete(s, start, before, count);
                return;
            default:
                this.onTextPreview(s, start, before, count);
                return;
        }
    }

    private final void onTextEdit(CharSequence s, int start, int count, int after) {
    }

    private final void onTextDelete(CharSequence s, int start, int before, int count) {
    }

    private final void onTextPreview(CharSequence s, int start, int before, int count) {
    }

    private final void onTextCommit(CharSequence s, int start, int count, int after) {
    }
}
