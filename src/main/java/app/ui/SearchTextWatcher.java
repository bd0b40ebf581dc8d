package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function0;
import tv.legend.player.SearchActivity;

/**
 * Kind 0 runs the Job after every edit; any other kind schedules the SearchActivity refresh. The
 * before and during callbacks do nothing for either kind.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public SearchTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                ((Function0) this.owner).invoke();
                return;
            default:
                // Debounce the search by 300 ms
                Handler handler = BackgroundTasks.mainHandler;
                DispatchRunnable runnable = ((SearchActivity)this.owner).refreshRunnable;
                // Dropping the pending refresh first means only the last edit within 300 ms
                // triggers a search. For example, typing "abc" within 200 ms gives one refresh,
                // 300 ms after "c".
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                this.onTextEdit(charSequence, i, i2, i3);
                return;
            default:
                this.onTextCommit(charSequence, i, i2, i3);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                this.onTextDelete(charSequence, i, i2, i3);
                return;
            default:
                this.onTextPreview(charSequence, i, i2, i3);
                return;
        }
    }

    private final void onTextEdit(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextDelete(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextPreview(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextCommit(CharSequence charSequence, int i, int i2, int i3) {
    }
}
