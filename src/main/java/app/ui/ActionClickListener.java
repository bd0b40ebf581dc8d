/*
 * Performs one of three click actions chosen by kind: 0 dismisses an AlertDialog, 1 finishes a
 * SearchActivity, and any other value opens install permission settings for an Activity.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import tv.legend.player.SearchActivity;
import api.ApiClient;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast according to kind in onClick, so a kind paired with the wrong target type throws
     * ClassCastException.
     */
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((AlertDialog) target).dismiss();
                return;
            case 1:
                SearchActivity searchActivity = (SearchActivity) target;
                searchActivity.finish();
                return;
            default:
                ApiClient.openInstallPermissionSettings((Activity) target);
                return;
        }
    }
}
