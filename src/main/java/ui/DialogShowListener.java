/*
 * Gives the AlertDialog's positive button focus each time the dialog is shown; it must be
 * registered as that dialog's show listener.
 */
package ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final int kind;

    public DialogShowListener(AlertDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The dialog's positive button takes focus, so a D-pad can answer at once.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton returns null when the dialog has no positive button, so such a dialog shows
        // with focus left where it was.
        if (button != null) {
            button.requestFocus();
        }
    }
}
