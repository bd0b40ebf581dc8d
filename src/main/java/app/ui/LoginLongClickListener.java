/*
 * Long-pressing a view calls AppPrefs.confirmRemoveAccount with the activity, the saved account's
 * username and a kind 5 TaskDispatcher2 carrying that account and activity.
 */
package app.ui;

import android.view.View;

import app.data.TaskDispatcher2;
import tv.legend.player.LoginActivity;

public final class LoginLongClickListener implements View.OnLongClickListener {
    public final LoginActivity activity;
    public final SavedAccount item;

    public LoginLongClickListener(LoginActivity activity, SavedAccount item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        SavedAccount loginCredentials = this.item;
        AppPrefs.confirmRemoveAccount(
                this.activity,
                loginCredentials.username,
                new TaskDispatcher2(5, loginCredentials, this.activity));
        // Returning true consumes the long click.
        return true;
    }
}
