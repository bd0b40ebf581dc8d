/*
 * Handles three callbacks through one object. As a Function1 it takes the BoxedResult of a
 * background update check and shows a toast or builds an update dialog. As a SessionTask it
 * decodes one MediaItem from a Bundle (kind 1) or a list of them from an IBinder (other kinds) and
 * asks the session to set them. As a Consumer it applies audio attributes to a PlayerWrapper.
 * Decoding failures become failed futures instead of thrown exceptions.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.BundleListRetriever;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.Log;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;
import androidx.media3.session.MediaSessionStub;
import androidx.media3.session.PlayerWrapper;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;

import f2.BoxedResult;

import java.util.List;

import api.ApiClient;
import text.StringUtils;
import tv.legend.player.R;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One class serves three callback roles. kind picks the branch in run, while target and
 * showMessages change meaning per role: an Activity for update results, a Bundle or IBinder for
 * session commands, an AudioAttributes for accept.
 */
public final class ResultTask implements Function1, MediaSessionStub.SessionTask, Consumer {
    /**
     * Read only by run: 1 decodes a single Bundle and any other value an IBinder list. invoke and
     * accept ignore it.
     */
    public final int kind;
    /**
     * In session commands, true sends the fixed values -1 and -9223372036854775807 as start index
     * and position instead of the player's current index and position.
     */
    public final boolean showMessages;
    public final Object target;

    /**
     * Builds the kind 0 update-result handler. showMessages decides whether
     * failure and "already current" outcomes reach the user.
     */
    public ResultTask(Activity activity, boolean showMessages) {
        this.kind = 0;
        this.showMessages = showMessages;
        this.target = activity;
    }

    @Override // Consumer
    public void accept(Object obj) {
        // target must be an AudioAttributes here or the cast throws. showMessages is passed
        // through unchanged as the second argument.
        AudioAttributes audioAttributes = (AudioAttributes) this.target;
        ((PlayerWrapper) obj).setAudioAttributes(audioAttributes, this.showMessages);
    }

    @Override // Function1
    public Object invoke(Object obj) {
        Activity activity = (Activity) this.target;
        boolean showMessages = this.showMessages;
        Object payload = ((BoxedResult) obj).value;
        // A Result.Failure means the check threw on the worker, since BackgroundTask kind 0 wraps
        // any Throwable. The error itself is never shown, only a fixed toast and only when
        // showMessages is set.
        if (payload instanceof Result.Failure) {
            if (showMessages) {
                Toast.makeText(activity, "Impossibile verificare gli aggiornamenti: server non raggiungibile", Toast.LENGTH_LONG).show();
            }
        } else {
            UpdateInfo updateInfo = (UpdateInfo) payload;
            // A null UpdateInfo or a versionCode of 33 or lower counts as current; for example, 34
            // opens the dialog while 33 only shows the toast.
            if (updateInfo == null || updateInfo.versionCode <= 33) {
                if (showMessages) {
                    Toast.makeText(activity, "Legend Player è già aggiornato all'ultima versione (v0.1.32).", Toast.LENGTH_LONG).show();
                }
            } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                Dialog dialog = ApiClient.updateDialog;
                if (dialog == null || !dialog.isShowing()) {
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
                    TextView titleView = (TextView) dialogView.findViewById(R.id.tv_update_version_title);
                    String versionName = updateInfo.versionName;
                    boolean mandatory = updateInfo.mandatory;
                    titleView.setText("Legend Player v".concat(versionName));
                    TextView notesView = (TextView) dialogView.findViewById(R.id.tv_update_release_notes);
                    String releaseNotes = updateInfo.releaseNotes;
                    // Null or blank release notes fall back to a fixed default text.
                    if (StringUtils.isNullOrBlank(releaseNotes)) {
                        releaseNotes = "Nuova versione disponibile con miglioramenti delle prestazioni e stabilità dei canali.";
                    }
                    notesView.setText(releaseNotes);
                    Button laterButton = (Button) dialogView.findViewById(R.id.btn_update_later);
                    Button nowButton = (Button) dialogView.findViewById(R.id.btn_update_now);
                    // A mandatory update makes the dialog non-cancelable and hides the later
                    // button, leaving only the update action.
                    AlertDialog updateDialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert).setView(dialogView).setCancelable(!mandatory).create();
                    if (mandatory) {
                        laterButton.setVisibility(View.GONE);
                    }
                    laterButton.setOnClickListener(new ActionClickListener(0, updateDialog));
                    nowButton.setOnClickListener(new ButtonClickListener(activity, updateInfo, updateDialog, dialogView, 0));
                    // Stored before show, so the next check sees this dialog in the isShowing test
                    // above.
                    ApiClient.updateDialog = updateDialog;
                    updateDialog.show();
                    // Initial focus goes to the update button.
                    nowButton.requestFocus();
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override // MediaSessionStub.SessionTask
    public Object run(MediaSessionImpl sessionImpl, MediaSession.ControllerInfo controllerInfo, int sequence) {
        switch (this.kind) {
            case 1: {
                Bundle bundle = (Bundle) this.target;
                MediaItem mediaItem;
                try {
                    // interfaceVersion tells fromBundle which controller interface version
                    // produced the Bundle.
                    mediaItem = MediaItem.fromBundle(controllerInfo.interfaceVersion, bundle);
                } catch (RuntimeException e) {
                    Log.w("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
                    // A malformed Bundle yields a failed future, so the command fails without
                    // reaching the player.
                    return Futures.immediateFailedFuture(e);
                }
                ImmutableList items = ImmutableList.of(mediaItem);
                boolean resetPosition = this.showMessages;
                int startIndex;
                if (resetPosition) {
                    startIndex = -1;
                } else {
                    // Each player read is preceded by verifyApplicationThread.
                    sessionImpl.verifyApplicationThread();
                    startIndex = sessionImpl.playerWrapper.getCurrentMediaItemIndex();
                }
                long startPosition;
                if (resetPosition) {
                    startPosition = -9223372036854775807L;
                } else {
                    sessionImpl.verifyApplicationThread();
                    startPosition = sessionImpl.playerWrapper.getCurrentPosition();
                }
                // Whatever onSetMediaItemsOnHandler returns becomes this task's result.
                return sessionImpl.onSetMediaItemsOnHandler(controllerInfo, items, startIndex, startPosition);
            }
            default: {
                IBinder binder = (IBinder) this.target;
                ImmutableList items;
                try {
                    // Every Bundle in the list must decode: one bad entry fails the whole command,
                    // and an empty list yields an empty item list.
                    List list = BundleListRetriever.getList(binder);
                    ImmutableList.Builder builder = ImmutableList.builder();
                    for (int index = 0; index < list.size(); index++) {
                        Bundle bundle = (Bundle) list.get(index);
                        builder.add(MediaItem.fromBundle(controllerInfo.interfaceVersion, bundle));
                    }
                    items = builder.build();
                } catch (RuntimeException e) {
                    Log.w("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
                    return Futures.immediateFailedFuture(e);
                }
                // Same start index and position rule as the kind 1 branch.
                boolean resetPosition = this.showMessages;
                int startIndex;
                if (resetPosition) {
                    startIndex = -1;
                } else {
                    sessionImpl.verifyApplicationThread();
                    startIndex = sessionImpl.playerWrapper.getCurrentMediaItemIndex();
                }
                long startPosition;
                if (resetPosition) {
                    startPosition = -9223372036854775807L;
                } else {
                    sessionImpl.verifyApplicationThread();
                    startPosition = sessionImpl.playerWrapper.getCurrentPosition();
                }
                return sessionImpl.onSetMediaItemsOnHandler(controllerInfo, items, startIndex, startPosition);
            }
        }
    }

    /**
     * General constructor for the session and Consumer roles. target must be a Bundle for kind 1,
     * an IBinder for other session kinds, or an AudioAttributes for accept.
     */
    public ResultTask(Object target, boolean showMessages, int kind) {
        this.kind = kind;
        this.target = target;
        this.showMessages = showMessages;
    }
}
