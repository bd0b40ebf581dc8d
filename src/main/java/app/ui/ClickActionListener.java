package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import app.iptv.portal.PortalUtils;
import runtime.Checks;
import tv.legend.player.LivePlayerActivity;
import tv.legend.player.LoginActivity;
import tv.legend.player.PlayerActivity;
import tv.legend.player.R;
import tv.legend.player.SearchActivity;

/**
 * One listener for four actions. The expected target and payload types depend on the action, and a
 * mismatch fails with ClassCastException.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final Object payload;
    public final KeyEvent.Callback target;

    public ClickActionListener(KeyEvent.Callback target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.payload;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                LoginActivity loginActivity = (LoginActivity)callback;
                TextView textView = (TextView)obj;
                EditText editText = loginActivity.etPassword;
                if (editText != null) {
                    // The state is read before swapping, so the icon and description below reflect
                    // the new mode.
                    boolean isPasswordHidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                    // Changing the transformation method can move the cursor. The old end is
                    // restored, clamped to 0 through the text length.
                    int end = editText.getSelectionEnd();
                    editText.setTransformationMethod(isPasswordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    editText.setSelection(PortalUtils.coerceIn(end, 0, editText.getText().length()));
                    // The icon and description name what the next tap will do: once the password
                    // is shown, the tap hides it.
                    textView.setText(isPasswordHidden ? "🙈" : "👁");
                    textView.setContentDescription(isPasswordHidden ? "Nascondi password" : "Mostra password");
                    return;
                } else {
                    Checks.throwUninitialized("etPassword");
                    throw null;
                }
            case 1:
                LoginActivity activity = (LoginActivity)callback;
                SavedAccount savedAccount = (SavedAccount)obj;
                int loginMode = LoginActivity.DEFAULT_MODE;
                // A saved account logs in directly with its stored username and password.
                activity.startLogin(savedAccount.username, savedAccount.password);
                return;
            case 2:
                ImageButton fitButton = (ImageButton)callback;
                PlayerActivity activity2 = (PlayerActivity)obj;
                Set set = PlayerActivity.navigationKeyCodes;
                FitMode fitMode = AppPrefs.nextFitMode();
                fitButton.setImageResource(fitMode.iconRes);
                activity2.onContainerReady();
                PlayerActivityTask labelTask = activity2.hideFitLabelTask;
                Handler handler = activity2.handler;
                // Show the fit mode label briefly
                TextView textView3 = (TextView)activity2.findViewById(R.id.tv_player_fit_label);
                if (textView3 != null) {
                    textView3.setText(fitMode.label);
                    textView3.setVisibility(0);
                }
                // Removing the pending task first means repeated taps restart the 1400 ms timer
                // instead of stacking posts.
                handler.removeCallbacks(labelTask);
                handler.postDelayed(labelTask, 1400);
                return;
            default:
                SearchActivity activity3 = (SearchActivity)callback;
                Channel channel = (Channel)obj;
                String channelId = channel.id;
                int i2 = SearchActivity.DEFAULT_MODE;
                // getClass() is only a null check on the activity.
                activity3.getClass();
                SharedPreferences sharedPreferences = AppPrefs.prefs;
                if (sharedPreferences != null) {
                    // In tv mode the channel id goes back to the caller with RESULT_OK (-1).
                    // Otherwise the live player is opened directly.
                    if (Checks.areEqual(sharedPreferences.getString("device_mode", null), "tv")) {
                        activity3.setResult(-1, new Intent().putExtra("search_channel_id", channelId));
                        activity3.finish();
                        return;
                    }
                    Object obj2 = StreamRepository.liveCategories;
                    List<Channel> streams = StreamRepository.getStreamsByCategory(channel.categoryId);
                    streams.getClass();
                    // The category's streams are stored before startActivity, so they are in place
                    // when LivePlayerActivity starts.
                    StreamRepository.selectedChannels = streams;
                    activity3.startActivity(new Intent(activity3, LivePlayerActivity.class).putExtra("extra_stream_id", channelId));
                    return;
                } else {
                    // Preferences must be initialized before a search result can be clicked.
                    Checks.throwUninitialized("prefs");
                    throw null;
                }
        }
    }
}
