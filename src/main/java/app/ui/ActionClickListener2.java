/*
 * Runs the wrapped Kotlin function when the view is clicked; every action value, 0 or otherwise,
 * ends in the same listener.invoke() call.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Binds a button to either a player or a search action. */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final Function0 listener;

    public ActionClickListener2(Function0 job, int action) {
        this.action = action;
        listener = job;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                listener.invoke();
                return;
            default:
                listener.invoke();
                return;
        }
    }
}
