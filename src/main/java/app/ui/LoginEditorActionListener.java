package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import tv.legend.player.LoginActivity;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginActivity activity;

    public LoginEditorActionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = LoginActivity.DEFAULT_MODE;
        // Submit on the IME "done" action or an Enter key press
        if (i != 6 && (keyEvent == null || keyEvent.getKeyCode() != 66 || keyEvent.getAction() != 0)) {
            return false;
        }
        this.activity.submitCredentials();
        return true;
    }
}
