/*
 * Handles clicks on a saved-account row: it either switches to that account with a background
 * login or asks MainActivity to confirm removing it. The mode is fixed by which constructor ran,
 * so callers must keep the argument order straight.
 */
package app.ui;

import android.view.View;

import app.data.DataLoader;
import tv.legend.player.MainActivity;

/**
 * A saved-account row in the settings. The two constructors differ only in argument order, and
 * that order picks the mode: (isCurrent, activity, account) is the name, which switches to the
 * account; (activity, account, isCurrent) is the bin button, which asks to delete it.
 */
public final class AccountClickListener implements View.OnClickListener {
    /**
     * Mode 0 switches to the account and mode 1 asks to delete it.
     */
    public final int mode;
    public final MainActivity activity;
    public final SavedAccount account;
    public final boolean isCurrent;

    public AccountClickListener(boolean isCurrent, MainActivity activity, SavedAccount account) {
        this.mode = 0;
        this.isCurrent = isCurrent;
        this.activity = activity;
        this.account = account;
    }

    public AccountClickListener(MainActivity activity, SavedAccount account, boolean isCurrent) {
        this.mode = 1;
        this.activity = activity;
        this.account = account;
        this.isCurrent = isCurrent;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = activity;
        switch (mode) {
            case 0:
                // The account in use is already logged in. Another one logs in like the login
                // form; MainActivityCallback kind 11 restarts the screen on success or shows why not.
                if (isCurrent) {
                    return;
                }
                // This reuses DataLoader's login job with the saved credentials, so the same
                // presence check and session saving apply as on the login form.
                BackgroundTasks.runAsync(mainActivity,
                        new DataLoader(mainActivity, account.username, account.password, 1),
                        new MainActivityCallback(mainActivity, 11));
                return;
            default:
                // Mode 1 ignores isCurrent itself and passes it along with the username.
                mainActivity.confirmDeleteAccount(account.username, isCurrent);
                return;
        }
    }
}
