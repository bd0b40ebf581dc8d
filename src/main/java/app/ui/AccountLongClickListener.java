/*
 * Long-pressing a saved-account row asks MainActivity to confirm deleting that account, just like
 * the bin button does.
 */
package app.ui;

import android.view.View;

import tv.legend.player.MainActivity;

public final class AccountLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final SavedAccount account;
    public final boolean isCurrent;

    public AccountLongClickListener(MainActivity activity, SavedAccount account, boolean isCurrent) {
        this.activity = activity;
        this.account = account;
        this.isCurrent = isCurrent;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.confirmDeleteAccount(account.username, isCurrent);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
