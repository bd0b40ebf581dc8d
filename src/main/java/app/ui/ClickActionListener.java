/*
 * Handles clicks for four screens, chosen by the action number: 0 toggles password visibility on
 * the login screen, 1 logs in with a saved account, 2 cycles the player's fit mode and shows its
 * label briefly, and any other number handles a clicked search result channel. The target and
 * payload are untyped and each branch casts them to its own types, so a listener must be built
 * with the pair its action expects.
 */
package app.ui;

import android.app.Activity;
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

import tv.legend.player.LivePlayerActivity;
import tv.legend.player.LoginActivity;
import tv.legend.player.PlayerActivity;
import tv.legend.player.R;
import tv.legend.player.SearchActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the search results pass 3, which lands in the default branch.
     */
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
        int action = this.action;
        Object payload = this.payload;
        KeyEvent.Callback target = this.target;
        switch (action) {
            case 0:
                LoginActivity loginActivity = (LoginActivity)target;
                TextView toggleView = (TextView)payload;
                EditText editText = loginActivity.etPassword;
                if (editText != null) {
                    // The state is read before switching, so the icon and description can reflect
                    // the new state: a hidden password becomes visible and the toggle then offers
                    // to hide it.
                    boolean isPasswordHidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                    // The selection end is saved before the change and restored after it, clamped
                    // to 0 through the text length, so a -1 from no selection becomes 0.
                    int end = editText.getSelectionEnd();
                    editText.setTransformationMethod(isPasswordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    editText.setSelection(RangesKt.coerceIn(end, 0, editText.getText().length()));
                    toggleView.setText(isPasswordHidden ? "🙈" : "👁");
                    toggleView.setContentDescription(isPasswordHidden ? "Nascondi password" : "Mostra password");
                    return;
                } else {
                    // etPassword must be set before this runs; otherwise the Kotlin
                    // uninitialized-property exception is thrown.
                    Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                    throw null;
                }
            case 1:
                LoginActivity activity = (LoginActivity)target;
                SavedAccount savedAccount = (SavedAccount)payload;
                activity.startLogin(savedAccount.username, savedAccount.password);
                return;
            case 2:
                ImageButton fitButton = (ImageButton)target;
                PlayerActivity playerActivity = (PlayerActivity)payload;
                // The mode returned by nextFitMode supplies both the button icon and the label
                // text.
                FitMode fitMode = AppPrefs.nextFitMode();
                fitButton.setImageResource(fitMode.iconRes);
                playerActivity.onContainerReady();
                PlayerActivityTask labelTask = playerActivity.hideFitLabelTask;
                Handler handler = playerActivity.handler;
                // Show the fit mode label briefly
                TextView fitLabel = (TextView)playerActivity.findViewById(R.id.tv_player_fit_label);
                if (fitLabel != null) {
                    fitLabel.setText(fitMode.label);
                    fitLabel.setVisibility(View.VISIBLE);
                }
                // Removing the pending hide task first makes each tap restart the 1400 ms timer,
                // so a quick second tap keeps the label up for a full 1400 ms after it.
                handler.removeCallbacks(labelTask);
                handler.postDelayed(labelTask, 1400);
                return;
            default:
                SearchActivity searchActivity = (SearchActivity)target;
                Channel channel = (Channel)payload;
                String channelId = channel.id;
                // getClass is only a null check on the activity.
                searchActivity.getClass();
                SharedPreferences sharedPreferences = AppPrefs.prefs;
                // AppPrefs.prefs must be initialized before a result is clicked; a null value
                // throws the Kotlin uninitialized-property exception.
                if (sharedPreferences != null) {
                    // In tv mode the channel id goes back to the caller with RESULT_OK.
                    // Otherwise the live player is opened directly.
                    if (Intrinsics.areEqual(sharedPreferences.getString("device_mode", null), "tv")) {
                        searchActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("search_channel_id", channelId));
                        searchActivity.finish();
                        return;
                    }
                    // The category's streams become StreamRepository.selectedChannels before the
                    // player is started, with the clicked channel's id passed as extra_stream_id.
                    List<Channel> streams = StreamRepository.getStreamsByCategory(channel.categoryId);
                    streams.getClass();
                    StreamRepository.selectedChannels = streams;
                    searchActivity.startActivity(new Intent(searchActivity, LivePlayerActivity.class).putExtra("extra_stream_id", channelId));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
        }
    }
}
