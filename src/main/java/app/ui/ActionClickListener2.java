package app.ui;

import android.view.View;

import java.util.Set;

import l2.a_2;
import tv.legend.player.PlayerActivity;
import tv.legend.player.SearchActivity;

/** Binds a button to either a player or a search action. */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final a_2 listener;

    public ActionClickListener2(a_2 job, int action) {
        this.action = action;
        listener = job;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Set set = PlayerActivity.navigationKeyCodes;
                listener.b();
                return;
            default:
                int sharedValue = SearchActivity.DEFAULT_MODE;
                listener.b();
                return;
        }
    }
}
