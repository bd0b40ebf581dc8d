/*
 * Serves two unrelated roles. As a callback it takes a programme-list result and fills the live
 * player's overlay and "now" panel: time slot, title, progress bar, next title and the upcoming
 * list. It drops any result from an outdated request. As a media-session task it rebuilds a
 * MediaItem from a Bundle and hands it to the session with a start position.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Log;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionImpl;
import androidx.media3.session.MediaSessionStub;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;

import f2.BoxedResult;

import java.util.List;
import tv.legend.player.LivePlayerActivity;
import tv.legend.player.R;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * target holds an activity or a Bundle, depending on the constructor used. invoke casts it to the
 * activity and run casts it to a Bundle, so calling the other method throws ClassCastException.
 * With the Bundle, streamId holds the start position in ms that run passes on.
 */
public final class EpgOverlayUpdater implements Function1, MediaSessionStub.SessionTask {
    /**
     * A request counter value in the callback role, a start position in ms in the session role.
     */
    public final long streamId;
    public final Object target;

    public EpgOverlayUpdater(long streamId, LivePlayerActivity livePlayerActivity) {
        this.streamId = streamId;
        this.target = livePlayerActivity;
    }

    @Override
    public Object invoke(Object result) {
        TextView secondaryTextView;
        LivePlayerActivity activity = (LivePlayerActivity) this.target;
        BoxedResult programmesResult = (BoxedResult) result;
        // A result whose streamId no longer equals epgRequestCounter is dropped without touching any view.
        if (this.streamId != activity.epgRequestCounter) {
            return Unit.INSTANCE;
        }
        // A failed result is treated like an empty list, so every view shows its placeholder text.
        List programmes = (List) (!(programmesResult.value instanceof Result.Failure) ? programmesResult.value : null);
        if (programmes == null) {
            programmes = CollectionsKt.emptyList();
        }
        // The first programme counts as the current one and the second as the next one.
        Programme currentProg = (Programme) CollectionsKt.firstOrNull(programmes);
        int progress = 0;
        if (currentProg != null) {
            long duration = currentProg.stop - currentProg.start;
            long elapsed = System.currentTimeMillis() - currentProg.start;
            // Clamping the duration to at least 1 avoids division by zero when stop is not after
            // start.
            if (duration < 1) {
                duration = 1;
            }
            // Percentage of the slot already elapsed, clamped to 0..100. Example: start 0, stop
            // 3600000, now 900000 gives 900000*100/3600000 = 25. A programme that has not started
            // yet yields 0.
            progress = RangesKt.coerceIn((int) ((100 * elapsed) / duration), 0, 100);
        }
        secondaryTextView = (TextView) activity.findViewById(R.id.tv_overlay_epg_time);
        secondaryTextView.setText(currentProg != null ? LivePlayerActivity.formatTimeSlot(currentProg) : "--:-- - --:--");
        TextView titleTextView = (TextView) activity.findViewById(R.id.tv_overlay_epg_title);
        titleTextView.setText(currentProg != null ? currentProg.title : "Guida TV non disponibile");
        ((ProgressBar) activity.findViewById(R.id.pb_overlay_epg_progress)).setProgress(progress);
        TextView nextTextView = (TextView) activity.findViewById(R.id.tv_overlay_epg_next);
        // The "next" line falls back to a waiting message when the list has fewer than two
        // entries.
        nextTextView.setText(
                CollectionsKt.getOrNull(programmes, 1) != null
                        ? "A seguire: " + ((Programme) CollectionsKt.getOrNull(programmes, 1)).title
                        : "A seguire: In attesa di dati palinsesto...");
        ((TextView) activity.findViewById(R.id.tv_epg_now_time)).setText(currentProg != null ? LivePlayerActivity.formatTimeSlot(currentProg) : "");
        TextView nowTitleTextView = (TextView) activity.findViewById(R.id.tv_epg_now_title);
        nowTitleTextView.setText(currentProg != null ? currentProg.title : "Guida TV non disponibile");
        ((ProgressBar) activity.findViewById(R.id.pb_epg_now_progress)).setProgress(progress);
        LinearLayout epgListLayout = (LinearLayout) activity.findViewById(R.id.layout_epg_upcoming_list);
        // The list is rebuilt from scratch so repeated updates do not stack rows. The loop
        // includes the current programme as the first row.
        epgListLayout.removeAllViews();
        for (Programme programme : (List<Programme>) CollectionsKt.toList(programmes)) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.item_epg_row, epgListLayout, false);
            TextView rowTimeTextView = (TextView) rowView.findViewById(R.id.tv_epg_row_time);
            rowTimeTextView.setText(LivePlayerActivity.formatTimeSlot(programme));
            TextView rowTitleTextView = (TextView) rowView.findViewById(R.id.tv_epg_row_title);
            rowTitleTextView.setText(programme.title);
            epgListLayout.addView(rowView);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object run(MediaSessionImpl session, MediaSession.ControllerInfo controller, int sequence) {
        MediaItem mediaItem;
        Bundle bundle = (Bundle) this.target;
        try {
            // A Bundle that fromBundle rejects is logged and turned into a failed future instead
            // of throwing out of the task.
            mediaItem = MediaItem.fromBundle(controller.interfaceVersion, bundle);
        } catch (RuntimeException e) {
            Log.w("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
            return Futures.immediateFailedFuture(e);
        }
        // Sets the single item at index 0 and passes streamId as the start position.
        return session.onSetMediaItemsOnHandler(controller, ImmutableList.of(mediaItem), 0, this.streamId);
    }

    public EpgOverlayUpdater(Bundle bundle, long startPositionMs) {
        this.target = bundle;
        this.streamId = startPositionMs;
    }
}
