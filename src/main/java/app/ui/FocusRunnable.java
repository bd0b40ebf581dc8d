/*
 * Moves focus inside MainActivity when run. The two constructors differ only in argument order:
 * (position, activity) gives mode 0, which reads position as a section index and focuses that
 * section's list or button, while (activity, position) gives mode 1, which focuses the channel
 * list and selects the row at position.
 */
package app.ui;

import android.view.View;
import android.widget.ListView;

import tv.legend.player.MainActivity;
import tv.legend.player.R;

import kotlin.jvm.internal.Intrinsics;

public final class FocusRunnable implements Runnable {
    public final int mode;
    public final int position;
    public final MainActivity activity;

    public FocusRunnable(int position, MainActivity mainActivity) {
        this.mode = 0;
        this.position = position;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int position = this.position;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Mode 0 example: position 1 focuses the movie categories list, 2 the series
                // categories list and 4 the device-mode button, while 3 or any other nonzero value
                // does nothing. A view missing from the layout is skipped.
                if (position != 0) {
                    if (position == 1) {
                        View movieCategories = mainActivity.findViewById(R.id.lv_movies_categories);
                        if (movieCategories != null) {
                            movieCategories.requestFocus();
                        }
                    } else if (position == 2) {
                        View seriesCategories = mainActivity.findViewById(R.id.lv_series_categories);
                        if (seriesCategories != null) {
                            seriesCategories.requestFocus();
                        }
                    } else if (position == 4) {
                        View deviceModeButton = mainActivity.findViewById(R.id.btn_settings_change_device_mode);
                        if (deviceModeButton != null) {
                            deviceModeButton.requestFocus();
                        }
                    }
                    return;
                } else if (mainActivity.currentChannel != null) {
                    View view = mainActivity.channelsList;
                    if (view == null) {
                        // An unset channelsList is fatal: Kotlin's uninitialized-property
                        // exception is thrown with the name lvChannels.
                        Intrinsics.throwUninitializedPropertyAccessException("lvChannels");
                        throw null;
                    }
                    view.requestFocus();
                    return;
                } else {
                    View view = mainActivity.liveCategoriesList;
                    if (view == null) {
                        view = mainActivity.channelsList;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lvChannels");
                            throw null;
                        }
                    }
                    view.requestFocus();
                    return;
                }
            default:
                View channelsList = mainActivity.channelsList;
                if (channelsList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lvChannels");
                    throw null;
                }
                channelsList.requestFocus();
                // channelsList is read again after requestFocus, so the null check repeats.
                // setSelection then moves to the row at position; for example, position 5 selects
                // the sixth row.
                ListView listView = mainActivity.channelsList;
                if (listView != null) {
                    listView.setSelection(position);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("lvChannels");
                    throw null;
                }
        }
    }

    public FocusRunnable(MainActivity mainActivity, int position) {
        this.mode = 1;
        this.activity = mainActivity;
        this.position = position;
    }
}
