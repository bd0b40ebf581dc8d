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
import m2.a_2;
import tv.legend.player.DeviceSelectActivity;
import tv.legend.player.LoginActivity;
import tv.legend.player.MainActivity;
import tv.legend.player.R;
import tv.legend.player.SearchActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity mainActivity = activity;
                EditText editText = mainActivity.movieSearchInput;
                CharSequence charSequence = editText != null ? editText.getText() : null;
                if (charSequence != null && charSequence.length() != 0) {
                    TextView textView = mainActivity.movieSearchInput;
                    if (textView != null) {
                        textView.setText("");
                    }
                    return;
                }
                mainActivity.setSearchBarVisible(1, false);
                return;
            case 1:
                MainActivity mainActivity2 = activity;
                if (!mainActivity2.previewFullscreen) {
                    if (mainActivity2.currentChannel == null) {
                        Toast.makeText(mainActivity2, "Seleziona prima un canale dall'elenco", 0).show();
                        View view2 = mainActivity2.channelsList;
                        if (view2 != null) {
                            view2.requestFocus();
                            return;
                        } else {
                            a_2.b("lvChannels");
                            throw null;
                        }
                    }
                    mainActivity2.setPreviewFullscreen(true);
                    return;
                } else if (mainActivity2.controlsVisible) {
                    mainActivity2.hideFullscreenOverlay();
                    return;
                } else {
                    mainActivity2.showFullscreenOverlay();
                    return;
                }
            case 2:
                MainActivity mainActivity3 = activity;
                int i2 = MainActivity.DEFAULT_TAB;
                mainActivity3.setPreviewFullscreen(false);
                return;
            case 3:
                MainActivity mainActivity4 = activity;
                int i3 = MainActivity.DEFAULT_TAB;
                mainActivity4.togglePlayPause();
                return;
            case 4:
                MainActivity mainActivity5 = activity;
                EditText editText2 = mainActivity5.seriesSearchInput;
                CharSequence charSequence2 = editText2 != null ? editText2.getText() : null;
                if (charSequence2 != null && charSequence2.length() != 0) {
                    TextView textView2 = mainActivity5.seriesSearchInput;
                    if (textView2 != null) {
                        textView2.setText("");
                    }
                    return;
                }
                mainActivity5.setSearchBarVisible(2, false);
                return;
            case 5:
                MainActivity mainActivity6 = activity;
                int i4 = MainActivity.DEFAULT_TAB;
                mainActivity6.startActivity(new Intent(mainActivity6, DeviceSelectActivity.class).putExtra("extra_from_settings", true));
                return;
            case 6:
                MainActivity mainActivity7 = activity;
                int i5 = MainActivity.DEFAULT_TAB;
                mainActivity7.setLiveFormat("ts");
                return;
            case 7:
                MainActivity mainActivity8 = activity;
                int i6 = MainActivity.DEFAULT_TAB;
                mainActivity8.setLiveFormat("m3u8");
                return;
            case 8:
                MainActivity mainActivity9 = activity;
                int i7 = MainActivity.DEFAULT_TAB;
                ApiClient.checkForUpdates(mainActivity9, true);
                return;
            case 9:
                MainActivity mainActivity10 = activity;
                int i8 = MainActivity.DEFAULT_TAB;
                mainActivity10.stopPreview();
                Handler handler2 = Presence.workerHandler;
                handler2.removeCallbacks(Presence.heartbeatTask);
                String str = Presence.presenceToken;
                String str2 = Presence.account;
                Presence.presenceToken = null;
                Presence.account = null;
                handler2.post(new ListWorker(4, str2, str));
                PortalUtils.session = null;
                StreamRepository.reset();
                SharedPreferences sharedPreferences = AppPrefs.prefs;
                if (sharedPreferences != null) {
                    sharedPreferences.edit().remove("username").remove("password").remove("portal").remove("expiry").remove("account_status").apply();
                    mainActivity10.startActivity(new Intent(mainActivity10, LoginActivity.class).addFlags(268468224));
                    mainActivity10.finish();
                    return;
                }
                a_2.b("prefs");
                throw null;
            case 10:
                MainActivity mainActivity11 = activity;
                int i9 = MainActivity.DEFAULT_TAB;
                mainActivity11.startActivityForResult(new Intent(mainActivity11, SearchActivity.class), 41);
                return;
            case 11:
                MainActivity mainActivity12 = activity;
                int i10 = MainActivity.DEFAULT_TAB;
                mainActivity12.startActivity(new Intent(mainActivity12, LoginActivity.class).putExtra("extra_add_account", true));
                return;
            case 12:
                MainActivity mainActivity13 = activity;
                int i11 = MainActivity.DEFAULT_TAB;
                mainActivity13.showSection(0);
                return;
            case 13:
                MainActivity mainActivity14 = activity;
                int i12 = MainActivity.DEFAULT_TAB;
                mainActivity14.showSection(1);
                return;
            case 14:
                MainActivity mainActivity15 = activity;
                int i13 = MainActivity.DEFAULT_TAB;
                mainActivity15.showSection(2);
                return;
            case 15:
                MainActivity mainActivity16 = activity;
                int i14 = MainActivity.DEFAULT_TAB;
                mainActivity16.showSection(4);
                return;
            case 16:
                MainActivity mainActivity17 = activity;
                int i15 = MainActivity.DEFAULT_TAB;
                final Dialog dialog = new Dialog(mainActivity17, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_speedtest);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                final View btnClose = dialog.findViewById(R.id.btn_speedtest_close);
                btnClose.setOnClickListener(new DialogButtonListener(dialog, 2));
                dialog.findViewById(R.id.btn_speedtest_rerun).setOnClickListener(new DialogButtonListener(mainActivity17, dialog));
                dialog.setOnDismissListener(new SpeedTestDismissListener());
                dialog.show();
                btnClose.requestFocus();
                PortalUtils.startSpeedTest(dialog);
                return;
            case 17:
                MainActivity mainActivity18 = activity;
                int i16 = MainActivity.DEFAULT_TAB;
                mainActivity18.loadChannels(true);
                return;
            case 18:
                MainActivity mainActivity19 = activity;
                int i17 = MainActivity.DEFAULT_TAB;
                mainActivity19.loadMovies(true);
                return;
            case 19:
                MainActivity mainActivity20 = activity;
                int i18 = MainActivity.DEFAULT_TAB;
                mainActivity20.loadSeries(true);
                return;
            default:
                MainActivity mainActivity21 = activity;
                int i19 = mainActivity21.currentTab;
                if (i19 != 1) {
                    if (i19 == 2) {
                        View view3 = mainActivity21.seriesSearchBar;
                        mainActivity21.setSearchBarVisible(2, !(view3 != null && view3.getVisibility() == 0));
                    }
                    return;
                }
                View view4 = mainActivity21.movieSearchBar;
                mainActivity21.setSearchBarVisible(1, !(view4 != null && view4.getVisibility() == 0));
                return;
        }
    }
}
