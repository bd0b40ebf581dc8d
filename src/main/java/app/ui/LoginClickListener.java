/*
 * Routes login screen button clicks by action number: 0 opens device selection marked as coming
 * from settings, 1 submits the typed credentials, and any other number shows a long toast saying
 * phone login is not yet available on this panel.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tv.legend.player.DeviceSelectActivity;
import tv.legend.player.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LoginActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, DeviceSelectActivity.class).putExtra("extra_from_settings", true));
                return;
            case 1:
                activity.submitCredentials();
                return;
            default:
                Toast.makeText(activity, "Accesso tramite telefono non ancora disponibile su questo pannello.", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
