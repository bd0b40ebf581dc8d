/*
 * Runs small jobs posted on a handler or view, chosen by kind: showing the keyboard for a field,
 * sending the presence leave request on logout, and fetching the AudioManager for a thread blocked
 * on a ConditionVariable. first and second change meaning with kind, and any kind not listed does
 * nothing.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.media3.common.util.ConditionVariable;

/**
 * One Runnable for several small jobs posted on a handler or a view; kind picks the branch.
 * Kind 2: show the soft keyboard for the search field (first = activity, second = the field).
 */
public final class ListWorker implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ListWorker(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                View input = (View) this.second;
                InputMethodManager imm = (InputMethodManager) ((Context) this.first).getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, and then no keyboard is requested.
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 4: {
                // Logout: the device leaves the account's presence (first = account, second = token).
                if (this.second != null) {
                    app.ui.Presence.postRequest("leave", (String) this.second);
                }
                return;
            }
            // audioManager is assigned before open() is called, so the thread released by the
            // latch always finds it set.
            case 9: {
                // media3 AudioManagerCompat: fetch the AudioManager on the background executor, then
                // open the latch the waiting thread blocks on.
                app.iptv.portal.PortalUtils.audioManager = (android.media.AudioManager) ((Context) this.first).getSystemService(Context.AUDIO_SERVICE);
                ((ConditionVariable) this.second).open();
                return;
            }
            default:
                return;
        }
    }
}
