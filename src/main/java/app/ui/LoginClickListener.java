package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tv.legend.player.DeviceSelectActivity;
import tv.legend.player.LoginActivity;

/**
 * Action 0 opens device selection, flagged as coming from settings. Action 1 submits the
 * credentials. Any other action only shows a toast that phone login is unavailable.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int action) {
        this.action = action;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View it) {
        int i = this.action;
        LoginActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = LoginActivity.DEFAULT_MODE;
                Intent putExtra = new Intent(activity, DeviceSelectActivity.class).putExtra("extra_from_settings", true);
                activity.startActivity(putExtra);
                return;
            case 1:
                int i3 = LoginActivity.DEFAULT_MODE;
                activity.submitCredentials();
                return;
            default:
                int i4 = LoginActivity.DEFAULT_MODE;
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, "Accesso tramite telefono non ancora disponibile su questo pannello.", 1).show();
                return;
        }
    }
}
