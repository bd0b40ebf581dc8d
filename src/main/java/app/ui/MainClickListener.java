/*
 * Dispatches every click on the main screen to one action on MainActivity, chosen by the integer
 * given at construction. Most actions forward to a single activity method. The ones with more
 * logic are the search bars, the preview fullscreen toggle, logout and the speed test dialog.
 * Several actions read activity fields such as search inputs, preview state and current tab at
 * click time, so the same listener behaves differently as the screen changes.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ListWorker;
import app.iptv.portal.PortalUtils;
import api.ApiClient;
import tv.legend.player.DeviceSelectActivity;
import tv.legend.player.LoginActivity;
import tv.legend.player.MainActivity;
import tv.legend.player.R;
import tv.legend.player.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // A non-empty movie query is cleared and the bar stays; only when the field is
                // already empty, or missing, is the movie search bar (1) hidden.
                EditText movieInput = activity.movieSearchInput;
                CharSequence movieQuery = movieInput != null ? movieInput.getText() : null;
                if (movieQuery != null && movieQuery.length() != 0) {
                    TextView movieInputView = activity.movieSearchInput;
                    if (movieInputView != null) {
                        movieInputView.setText("");
                    }
                    return;
                }
                activity.setSearchBarVisible(1, false);
                return;
            case 1:
                // Outside fullscreen this enters it, but only with a channel selected; otherwise
                // focus moves to the channel list. Inside fullscreen the same click toggles the
                // overlay.
                if (!activity.previewFullscreen) {
                    if (activity.currentChannel == null) {
                        Toast.makeText(activity, "Seleziona prima un canale dall'elenco", Toast.LENGTH_SHORT).show();
                        View channelsList = activity.channelsList;
                        if (channelsList != null) {
                            channelsList.requestFocus();
                            return;
                        } else {
                            // A null channel list ends here as a lateinit access error, which
                            // always throws.
                            Intrinsics.throwUninitializedPropertyAccessException("lvChannels");
                            throw null;
                        }
                    }
                    activity.setPreviewFullscreen(true);
                    return;
                } else if (activity.controlsVisible) {
                    activity.hideFullscreenOverlay();
                    return;
                } else {
                    activity.showFullscreenOverlay();
                    return;
                }
            case 2:
                activity.setPreviewFullscreen(false);
                return;
            case 3:
                activity.togglePlayPause();
                return;
            case 4:
                // Same clear-then-hide rule as case 0, for the series search bar (2).
                EditText seriesInput = activity.seriesSearchInput;
                CharSequence seriesQuery = seriesInput != null ? seriesInput.getText() : null;
                if (seriesQuery != null && seriesQuery.length() != 0) {
                    TextView seriesInputView = activity.seriesSearchInput;
                    if (seriesInputView != null) {
                        seriesInputView.setText("");
                    }
                    return;
                }
                activity.setSearchBarVisible(2, false);
                return;
            case 5:
                activity.startActivity(new Intent(activity, DeviceSelectActivity.class).putExtra("extra_from_settings", true));
                return;
            case 6:
                activity.setLiveFormat("ts");
                return;
            case 7:
                activity.setLiveFormat("m3u8");
                return;
            case 8:
                ApiClient.checkForUpdates(activity, true);
                return;
            case 9:
                // Logout sequence: stop the preview and cancel the pending heartbeat, then clear
                // presence, portal session and stream repository before removing the stored
                // credentials.
                activity.stopPreview();
                Handler handler = Presence.workerHandler;
                handler.removeCallbacks(Presence.heartbeatTask);
                // Token and account are read before the statics are nulled, so the posted
                // ListWorker still receives the old values.
                String token = Presence.presenceToken;
                String account = Presence.account;
                Presence.presenceToken = null;
                Presence.account = null;
                handler.post(new ListWorker(4, account, token));
                PortalUtils.session = null;
                StreamRepository.reset();
                SharedPreferences sharedPreferences = AppPrefs.prefs;
                if (sharedPreferences != null) {
                    // Removing these keys and starting LoginActivity with CLEAR_TASK, plus
                    // finish(), leaves no earlier screen in the task to go back to.
                    sharedPreferences.edit().remove("username").remove("password").remove("portal").remove("expiry").remove("account_status").apply();
                    activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                    return;
                }
                // Reached only when AppPrefs.prefs was never set; it always throws.
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            case 10:
                // Request code 41 identifies this search result when it returns to
                // onActivityResult.
                activity.startActivityForResult(new Intent(activity, SearchActivity.class), 41);
                return;
            case 11:
                activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("extra_add_account", true));
                return;
            case 12:
                // The section buttons pass indices 0, 1, 2 and 4; none here passes 3.
                activity.showSection(0);
                return;
            case 13:
                activity.showSection(1);
                return;
            case 14:
                activity.showSection(2);
                return;
            case 15:
                activity.showSection(4);
                return;
            case 16:
                // The dialog's buttons are wired before show(); focus is requested after show(),
                // and the speed test starts last, with the dialog already visible.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_speedtest);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                final View btnClose = dialog.findViewById(R.id.btn_speedtest_close);
                // The mode-2 DialogButtonListener handles close; the two-argument form with the
                // activity handles rerun.
                btnClose.setOnClickListener(new DialogButtonListener(dialog, 2));
                dialog.findViewById(R.id.btn_speedtest_rerun).setOnClickListener(new DialogButtonListener(activity, dialog));
                dialog.setOnDismissListener(new SpeedTestDismissListener());
                dialog.show();
                btnClose.requestFocus();
                PortalUtils.startSpeedTest(dialog);
                return;
            case 17:
                activity.loadChannels(true);
                return;
            case 18:
                activity.loadMovies(true);
                return;
            case 19:
                activity.loadSeries(true);
                return;
            default:
                // Toggles the search bar of the current tab, 1 for movies and 2 for series; any
                // other tab ignores the click. A bar that is missing or not VISIBLE counts as
                // hidden, so the click shows it.
                int tab = activity.currentTab;
                if (tab != 1) {
                    if (tab == 2) {
                        View seriesSearchBar = activity.seriesSearchBar;
                        activity.setSearchBarVisible(2, !(seriesSearchBar != null && seriesSearchBar.getVisibility() == View.VISIBLE));
                    }
                    return;
                }
                View movieSearchBar = activity.movieSearchBar;
                activity.setSearchBarVisible(1, !(movieSearchBar != null && movieSearchBar.getVisibility() == View.VISIBLE));
                return;
        }
    }
}
