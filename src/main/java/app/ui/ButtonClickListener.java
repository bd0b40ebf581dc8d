/*
 * Handles two unrelated buttons, selected by kind, through four loosely typed slots whose meaning
 * changes with the kind. Kind 0 is the update dialog's install button. It installs the update, or,
 * if the app may not install packages yet, it stores the update in ApiClient.pendingUpdate and
 * sends the user to the permission settings. Any other kind is the live player's fit button. It
 * moves to the next fit mode, refits the video surface and briefly shows the mode's label.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import tv.legend.player.LivePlayerActivity;
import tv.legend.player.R;
import api.ApiClient;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * For kind 0 the slots are cast to Activity, UpdateInfo, AlertDialog and the dialog View. For
     * other kinds they are cast to ImageButton, ExoPlayer, SurfaceView and LivePlayerActivity. A
     * mismatch throws ClassCastException in onClick.
     */
    public final KeyEvent.Callback target;
    public final Object data;
    public final KeyEvent.Callback view;
    public final KeyEvent.Callback owner;

    /**
     * Parameters come in a different order from the fields, and kind is last.
     */
    public ButtonClickListener(KeyEvent.Callback target, Object data, KeyEvent.Callback view, KeyEvent.Callback owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.view = view;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        KeyEvent.Callback owner = this.owner;
        KeyEvent.Callback viewCb = this.view;
        Object data = this.data;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
                Activity activity = (Activity) target;
                UpdateInfo updateInfo = (UpdateInfo) data;
                AlertDialog dialog = (AlertDialog) viewCb;
                View dialogView = (View) owner;
                if (!ApiClient.canInstallPackages(activity)) {
                    // Kept in a static field so it outlives this dialog while the user is in the
                    // settings screen.
                    ApiClient.pendingUpdate = updateInfo;
                    Toast.makeText(activity, "Autorizza Legend Player per completare l'installazione dell'aggiornamento", Toast.LENGTH_LONG).show();
                    ApiClient.openInstallPermissionSettings(activity);
                } else {
                    ApiClient.installUpdate(activity, dialog, dialogView, updateInfo);
                }
                return;
            default:
                ImageButton fitButton = (ImageButton) target;
                ExoPlayer mediaPlayer = (ExoPlayer) data;
                SurfaceView surfaceView = (SurfaceView) viewCb;
                LivePlayerActivity liveActivity = (LivePlayerActivity) owner;
                // Icon and label both come from the returned mode, so the button always shows the
                // mode just applied.
                FitMode fitMode = AppPrefs.nextFitMode();
                fitButton.setImageResource(fitMode.iconRes);
                View videoContainer = liveActivity.videoContainer;
                HideViewsTask hideFitLabelTask = liveActivity.hideFitLabelTask;
                Handler handler = liveActivity.uiHandler;
                // If the activity's container has not been assigned yet, this throws
                // UninitializedPropertyAccessException naming videoContainer before any refit
                // happens.
                if (videoContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("videoContainer");
                    throw null;
                }
                AppPrefs.fitSurface(mediaPlayer, surfaceView, videoContainer);
                TextView fitLabelView = (TextView) liveActivity.findViewById(R.id.tv_live_fit_label);
                // The label view is optional in the layout; without it the fit is still applied.
                if (fitLabelView != null) {
                    fitLabelView.setText(fitMode.label);
                    fitLabelView.setVisibility(View.VISIBLE);
                }
                // Removing the pending hide first restarts the 1400 ms timer. Example: three
                // presses 1 s apart keep the label visible until 1.4 s after the last press,
                // instead of hiding it 1.4 s after the first.
                handler.removeCallbacks(hideFitLabelTask);
                handler.postDelayed(hideFitLabelTask, 1400L);
                liveActivity.showOverlay();
                return;
        }
    }
}
