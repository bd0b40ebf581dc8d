package app.ui;

import android.view.View;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import tv.legend.player.PlayerActivity;
import tv.legend.player.SearchActivity;

/** Binds a button to either a player or a search action. */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final Function0 listener;

    public ActionClickListener2(Function0 job, int i) {
        action = i;
        listener = job;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Set set = PlayerActivity.navigationKeyCodes;
                listener.invoke();
                return;
            default:
                int sharedValue = SearchActivity.DEFAULT_MODE;
                listener.invoke();
                return;
        }
    }
}
