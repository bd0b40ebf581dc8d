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

import java.util.List;

import api.ApiClient;
import common.Logger2;
import lists.ItemList;
import lists.ItemListBuilder;
import lists.ItemSequence;
import media.BundleListReader;
import media.QueueItem;
import session.ControllerInfo;
import session.SessionImpl;
import text.StringUtils;
import tv.legend.player.R;

/**
 * One class serves three callback roles. kind picks the branch in execute, while target and
 * showMessages change meaning per role: an Activity for update results, a Bundle or IBinder for
 * session commands, a media.SessionOptions for accept.
 */
public final class ResultTask implements l2.b_2, session.MediaSessionCallback, common.ListenerCallback {
    public final int kind;
    public final boolean showMessages;
    public final Object target;

    /**
     * Builds the kind 0 update-result handler. z is stored as showMessages and decides whether
     * failure and "already current" outcomes reach the user.
     */
    public ResultTask(Activity activity, boolean showMessages) {
        this.kind = 0;
        this.showMessages = showMessages;
        this.target = activity;
    }

    @Override // common.ListenerCallback
    public void accept(Object obj) {
        // target must be a media.SessionOptions here or the cast throws. showMessages is passed
        // through unchanged as the second argument.
        media.SessionOptions options = (media.SessionOptions) this.target;
        ((session.SessionStub) obj).applyOptions(options, this.showMessages);
    }

    @Override // l2.b_2
    public Object a_4(Object obj) {
        // Errors and "already current" results only toast when showMessages is true, so a silent
        // check stays quiet. A newer version always opens the dialog.
        Activity activity = (Activity) this.target;
        boolean z = this.showMessages;
        Object obj2 = ((f2.d_2) obj).g;
        if (obj2 instanceof f2.c_2) {
            if (z) {
                Toast.makeText(activity, "Impossibile verificare gli aggiornamenti: server non raggiungibile", 1).show();
            }
        } else {
            UpdateInfo updateInfo = (UpdateInfo) obj2;
            // A null payload or a versionCode of 33 or less counts as current; only 34 and up
            // offer the update.
            if (updateInfo == null || updateInfo.versionCode <= 33) {
                if (z) {
                    Toast.makeText(activity, "Legend Player è già aggiornato all'ultima versione (v0.1.32).", 1).show();
                }
            } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                // ApiClient.updateDialog is shared static state; while one update dialog is
                // showing, later results never stack a second one.
                Dialog dialog = ApiClient.updateDialog;
                if (dialog == null || !dialog.isShowing()) {
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
                    TextView textView = (TextView) inflate.findViewById(R.id.tv_update_version_title);
                    String str = updateInfo.versionName;
                    boolean z2 = updateInfo.mandatory;
                    textView.setText("Legend Player v".concat(str));
                    TextView textView2 = (TextView) inflate.findViewById(R.id.tv_update_release_notes);
                    String str2 = updateInfo.releaseNotes;
                    // Missing or blank release notes fall back to a fixed text, so the body is
                    // never empty.
                    if (StringUtils.isNullOrBlank(str2)) {
                        str2 = "Nuova versione disponibile con miglioramenti delle prestazioni e stabilità dei canali.";
                    }
                    textView2.setText(str2);
                    Button button = (Button) inflate.findViewById(R.id.btn_update_later);
                    Button button2 = (Button) inflate.findViewById(R.id.btn_update_now);
                    // A mandatory update makes the dialog non-cancelable and hides the "later"
                    // button, leaving "update now" as the only way out.
                    AlertDialog create = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert).setView(inflate).setCancelable(!z2).create();
                    if (z2) {
                        // 8 is View.GONE.
                        button.setVisibility(8);
                    }
                    button.setOnClickListener(new ActionClickListener(0, create));
                    button2.setOnClickListener(new ButtonClickListener(activity, updateInfo, create, inflate, 0));
                    // Stored before show() so any result arriving while the dialog is up finds it
                    // showing.
                    ApiClient.updateDialog = create;
                    create.show();
                    // Focus is requested after show(), once the view is attached.
                    button2.requestFocus();
                }
            }
        }
        return f2.f_2.a;
    }

    @Override // session.MediaSessionCallback
    public Object execute(SessionImpl sessionImpl, ControllerInfo controllerInfo, int sequence) {
        switch (this.kind) {
            case 1: {
                Bundle bundle = (Bundle) this.target;
                QueueItem queueItem;
                try {
                    // A malformed Bundle fails only this call with a logged warning and a returned
                    // failure, instead of throwing out of the session callback.
                    queueItem = QueueItem.fromBundle(controllerInfo.controllerVersion, bundle);
                } catch (RuntimeException e) {
                    Logger2.warn("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
                    return AppPrefs.v(e);
                }
                ItemList items = ItemSequence.of(queueItem);
                boolean z = this.showMessages;
                int startIndex;
                if (z) {
                    startIndex = -1;
                } else {
                    // Each player read is preceded by verifyThread.
                    sessionImpl.verifyThread();
                    startIndex = sessionImpl.playerWrapper.getCurrentIndex();
                }
                long startPosition;
                if (z) {
                    startPosition = -9223372036854775807L;
                } else {
                    sessionImpl.verifyThread();
                    startPosition = sessionImpl.playerWrapper.getCurrentPositionMs();
                }
                return sessionImpl.replaceItems(controllerInfo, items, startIndex, startPosition);
            }
            default: {
                // target is an IBinder carrying a list of Bundles. One malformed entry rejects the
                // whole list; no partial list is applied.
                IBinder binder = (IBinder) this.target;
                ItemList items;
                try {
                    List list = BundleListReader.read(binder);
                    ItemListBuilder builder = ItemSequence.builder();
                    for (int index = 0; index < list.size(); index++) {
                        Bundle bundle = (Bundle) list.get(index);
                        builder.add(QueueItem.fromBundle(controllerInfo.controllerVersion, bundle));
                    }
                    items = builder.build();
                } catch (RuntimeException e) {
                    Logger2.warn("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
                    return AppPrefs.v(e);
                }
                boolean z = this.showMessages;
                int startIndex;
                if (z) {
                    startIndex = -1;
                } else {
                    sessionImpl.verifyThread();
                    startIndex = sessionImpl.playerWrapper.getCurrentIndex();
                }
                long startPosition;
                if (z) {
                    startPosition = -9223372036854775807L;
                } else {
                    sessionImpl.verifyThread();
                    startPosition = sessionImpl.playerWrapper.getCurrentPositionMs();
                }
                return sessionImpl.replaceItems(controllerInfo, items, startIndex, startPosition);
            }
        }
    }

    public ResultTask(Object target, boolean showMessages, int kind) {
        this.kind = kind;
        this.target = target;
        this.showMessages = showMessages;
    }
}
