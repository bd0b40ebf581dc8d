/*
 * Runs the login screen. On creation it routes to device selection when no device mode is stored,
 * or straight to the main screen when stored credentials exist and nothing asks for the form.
 * Otherwise it picks the TV or standard layout, binds the widgets and wires their listeners. It
 * also lists saved accounts as tappable chips. Typed credentials go through submitCredentials,
 * which checks them and then calls startLogin to lock the form and run the login in the
 * background. The addAccountMode flag, read from the launching intent, changes which chips appear,
 * blocks auto-login and changes how Back behaves.
 */
package tv.legend.player;

import app.data.DataLoader;
import app.data.IndexedAction;

import app.iptv.portal.PortalUtils;

import app.ui.AppExitTask;
import app.ui.AppPrefs;
import app.ui.BackgroundTasks;
import app.ui.ClickActionListener;
import app.ui.LoginClickListener;
import app.ui.LoginEditorActionListener;
import app.ui.LoginLongClickListener;
import app.ui.SavedAccount;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LoginActivity extends Activity {
	public static final int DEFAULT_MODE = 0;
	public EditText etUsername;
	public EditText etPassword;
	public Button btnLogin;
	public Button btnPhonePair;
	public TextView tvError;
	public ProgressBar pbLogin;
	/**
	 * True when the intent carries extra_add_account; set once in onCreate before any other method
	 * reads it.
	 */
	public boolean addAccountMode;

	/**
	 * Rebuilds the saved-account row. It clears the old chips first, so calling it again replaces
	 * the row instead of appending to it. It returns quietly when the current layout has no
	 * saved-accounts container.
	 */
	public final void loadSavedAccounts() {
		LinearLayout savedLayout = (LinearLayout) findViewById(R.id.layout_login_saved_accounts);
		if (savedLayout == null) return;
		savedLayout.removeAllViews();
		List<SavedAccount> visibleAccounts = new ArrayList<>();
		Iterator iterator = PortalUtils.loadSavedAccounts().iterator();
		while (iterator.hasNext()) {
			SavedAccount account = (SavedAccount) iterator.next();
			// when adding another account, hide the one currently logged in
			if (!addAccountMode || !Intrinsics.areEqual(account.username, AppPrefs.prefs.getString("username", null))) {
				visibleAccounts.add(account);
			}
		}
		// The title and scroll area are hidden together when no account passes the filter, for
		// example when the only saved account is the one already logged in while in add-account
		// mode.
		int visibility = visibleAccounts.isEmpty() ? View.GONE : View.VISIBLE;
		View savedTitleView = LoginActivity.this.findViewById(R.id.tv_login_saved_title);
		if (savedTitleView != null) {
			savedTitleView.setVisibility(visibility);
		}
		View savedScrollView = LoginActivity.this.findViewById(R.id.scroll_login_saved_accounts);
		if (savedScrollView != null) {
			savedScrollView.setVisibility(visibility);
		}
		float density = getResources().getDisplayMetrics().density;
		iterator = visibleAccounts.iterator();
		while (iterator.hasNext()) {
			SavedAccount account = (SavedAccount) iterator.next();
			TextView chip = new TextView(LoginActivity.this);
			chip.setText(new StringBuilder().append("\uD83D\uDC64 ").append(account.username).toString());
			chip.setTextSize(13.0f);
			chip.setTextColor(Color.parseColor("#D9D4D3"));
			chip.setBackgroundResource(R.drawable.bg_pill_inactive);
			// Padding is given in dp and scaled by screen density, truncated to whole pixels: at
			// density 2.0 this gives 28 px horizontal and 16 px vertical.
			int hPad = (int) (14.0f * density);
			int vPad = (int) (8.0f * density);
			chip.setPadding(hPad, vPad, hPad, vPad);
			chip.setFocusable(true);
			chip.setClickable(true);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The gap to the next chip reuses the vertical padding value, so chips are spaced 8 dp
			// apart.
			params.setMargins(0, 0, vPad, 0);
			chip.setLayoutParams(params);
			chip.setOnClickListener(new ClickActionListener(LoginActivity.this, account, 1));
			chip.setOnLongClickListener(new LoginLongClickListener(LoginActivity.this, account));
			savedLayout.addView(chip);
		}
	}

	/**
	 * Reveals the error line and puts the message in it; any earlier message is overwritten.
	 */
	public final void showError(String message) {
		if (LoginActivity.this.tvError == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvError");
		}
		LoginActivity.this.tvError.setVisibility(View.VISIBLE);
		if (LoginActivity.this.tvError == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvError");
		}
		LoginActivity.this.tvError.setText(message);
	}

	/**
	 * Hides any old error and disables the login and phone-pair buttons so a second login cannot
	 * start while one is running. Then it shows the spinner and hands the credentials to a
	 * background loader, with an indexed action run as the follow-up.
	 */
	public final void startLogin(String username, String password) {
		if (LoginActivity.this.tvError == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tvError");
		}
		LoginActivity.this.tvError.setVisibility(View.GONE);
		if (LoginActivity.this.btnLogin == null) {
			Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
		}
		LoginActivity.this.btnLogin.setEnabled(false);
		// The phone-pair button is optional: a layout without it is allowed, unlike the login
		// button, which must exist.
		if (LoginActivity.this.btnPhonePair != null) {
			LoginActivity.this.btnPhonePair.setEnabled(false);
		}
		if (LoginActivity.this.pbLogin == null) {
			Intrinsics.throwUninitializedPropertyAccessException("pbLogin");
		}
		LoginActivity.this.pbLogin.setVisibility(View.VISIBLE);
		BackgroundTasks.runAsync(LoginActivity.this, new DataLoader(LoginActivity.this, username, password, 1), new IndexedAction(4, LoginActivity.this));
	}

	/**
	 * Both fields are trimmed before the check. A password made only of spaces therefore counts as
	 * empty, and leading or trailing spaces never reach startLogin.
	 */
	public final void submitCredentials() {
		if (LoginActivity.this.etUsername == null) {
			Intrinsics.throwUninitializedPropertyAccessException("etUsername");
		}
		String username = StringsKt.trim(LoginActivity.this.etUsername.getText().toString()).toString();
		if (LoginActivity.this.etPassword == null) {
			Intrinsics.throwUninitializedPropertyAccessException("etPassword");
		}
		String password = StringsKt.trim(LoginActivity.this.etPassword.getText().toString()).toString();
		if (username.length() == 0 || password.length() == 0) {
			showError("Inserisci sia il nome utente che la password.");
		} else {
			startLogin(username, password);
		}
	}

	/**
	 * At the root of the task in normal mode, Back removes the whole task with no exit animation
	 * and posts an exit task to run 1.5 seconds later. In add-account mode, or when other
	 * activities sit below, it falls back to normal Back handling.
	 */
	@Override
	public final void onBackPressed() {
		if (!addAccountMode && isTaskRoot()) {
			finishAndRemoveTask();
			overridePendingTransition(0, 0);
			BackgroundTasks.mainHandler.postDelayed(new AppExitTask(0), 1500L);
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Order matters: the device-mode and auto-login checks come before setContentView, so those
	 * paths finish without inflating any layout.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String deviceMode = AppPrefs.deviceMode();
		// With no device mode stored, the user must pick one first; this activity finishes so Back
		// does not return to it.
		if (deviceMode == null) {
			startActivity(new Intent(LoginActivity.this, DeviceSelectActivity.class));
			finish();
			return;
		}
		// Landscape for "tv", sensor landscape for "tablet", portrait for anything else or unset.
		setRequestedOrientation(Intrinsics.areEqual(AppPrefs.prefs.getString("device_mode", null), "tv") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
				Intrinsics.areEqual(AppPrefs.prefs.getString("device_mode", null), "tablet") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		addAccountMode = getIntent().getBooleanExtra("extra_add_account", false);
		String savedUsername = AppPrefs.prefs.getString("username", null);
		if (savedUsername != null && savedUsername.length() != 0) {
			String savedPassword = AppPrefs.prefs.getString("password", null);
			// Auto-login needs both stored values to be non-empty. It is skipped in add-account
			// mode and whenever a message was passed in, so that message can be shown on the form.
			if (savedPassword != null && savedPassword.length() != 0 && !addAccountMode && getIntent().getStringExtra("extra_message") == null) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
				return;
			}
		}
		// TV mode pans the window instead of resizing it when the keyboard opens, and goes
		// fullscreen before the TV layout is set.
		if (Intrinsics.areEqual(AppPrefs.deviceMode(), "tv")) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			PortalUtils.enableFullscreen(this);
			setContentView(R.layout.activity_login_tv);
		} else {
			setContentView(R.layout.activity_login);
		}
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnPhonePair = (Button) findViewById(R.id.btn_login_phone_pair);
		tvError = (TextView) findViewById(R.id.tv_login_error);
		pbLogin = (ProgressBar) findViewById(R.id.pb_login);
		View deviceModeButton = findViewById(R.id.btn_login_device_mode);
		if (deviceModeButton != null) {
			deviceModeButton.setOnClickListener(new LoginClickListener(LoginActivity.this, 0));
		}
		// If the chosen layout lacks a required view, the check throws here instead of failing
		// later with a null pointer.
		if (btnLogin == null) {
			Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
		}
		btnLogin.setOnClickListener(new LoginClickListener(LoginActivity.this, 1));
		TextView toggleButton = (TextView) findViewById(R.id.btn_toggle_password);
		if (toggleButton != null) {
			toggleButton.setOnClickListener(new ClickActionListener(LoginActivity.this, toggleButton, 0));
		}
		if (btnPhonePair != null) {
			btnPhonePair.setOnClickListener(new LoginClickListener(LoginActivity.this, 2));
		}
		if (etPassword == null) {
			Intrinsics.throwUninitializedPropertyAccessException("etPassword");
		}
		etPassword.setOnEditorActionListener(new LoginEditorActionListener(LoginActivity.this));
		// A message from the launching intent is shown as an error straight away; it is the same
		// extra that suppressed auto-login above.
		String message = getIntent().getStringExtra("extra_message");
		if (message != null) {
			showError(message);
		}
		loadSavedAccounts();
		if (etUsername == null) {
			Intrinsics.throwUninitializedPropertyAccessException("etUsername");
		}
		etUsername.requestFocus();
	}
}
