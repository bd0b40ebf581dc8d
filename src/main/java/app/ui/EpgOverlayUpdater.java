package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import tv.legend.player.LivePlayerActivity;
import tv.legend.player.R;

/**
 * target holds an activity or a Bundle, depending on the constructor used. a_4 casts it to the
 * activity and c casts it to a Bundle, so calling the other method throws ClassCastException.
 */
public final class EpgOverlayUpdater implements l2.b_2, s1.v1_2 {
    public final long streamId;
    public final Object target;

    public EpgOverlayUpdater(long streamId, LivePlayerActivity livePlayerActivity) {
        this.streamId = streamId;
        this.target = livePlayerActivity;
    }

    @Override
    public Object a_4(Object result) {
        TextView secondaryTextView;
        LivePlayerActivity activity = (LivePlayerActivity) this.target;
        f2.d_2 programmesResult = (f2.d_2) result;
        // A result whose streamId no longer equals epgRequestCounter is dropped without touching any view.
        if (this.streamId != activity.epgRequestCounter) {
            return f2.f_2.a;
        }
        List programmes = (List) (!(programmesResult.g instanceof f2.c_2) ? programmesResult.g : null);
        // With no programmes, every view below shows placeholder text and progress stays 0.
        if (programmes == null) {
            programmes = g2.n_2.g;
        }
        Programme currentProg = (Programme) g2.f_2.u0(programmes);
        int progress = 0;
        if (currentProg != null) {
            // Clamping duration to 1 avoids dividing by zero when stop is not after start.
            // Example: a 60-minute programme 15 minutes in gives 100*900000/3600000 = 25.
            long duration = currentProg.stop - currentProg.start;
            long elapsed = System.currentTimeMillis() - currentProg.start;
            if (duration < 1) {
                duration = 1;
            }
            progress = app.iptv.portal.PortalUtils.coerceIn((int) ((100 * elapsed) / duration), 0, 100);
        }
        secondaryTextView = (TextView) activity.findViewById(R.id.tv_overlay_epg_time);
        secondaryTextView.setText(currentProg != null ? LivePlayerActivity.formatTimeSlot(currentProg) : "--:-- - --:--");
        TextView titleTextView = (TextView) activity.findViewById(R.id.tv_overlay_epg_title);
        titleTextView.setText(currentProg != null ? currentProg.title : "Guida TV non disponibile");
        ((ProgressBar) activity.findViewById(R.id.pb_overlay_epg_progress)).setProgress(progress);
        TextView nextTextView = (TextView) activity.findViewById(R.id.tv_overlay_epg_next);
        nextTextView.setText(
                g2.f_2.v0(1, programmes) != null
                        ? "A seguire: " + ((Programme) g2.f_2.v0(1, programmes)).title
                        : "A seguire: In attesa di dati palinsesto...");
        ((TextView) activity.findViewById(R.id.tv_epg_now_time)).setText(currentProg != null ? LivePlayerActivity.formatTimeSlot(currentProg) : "");
        TextView nowTitleTextView = (TextView) activity.findViewById(R.id.tv_epg_now_title);
        nowTitleTextView.setText(currentProg != null ? currentProg.title : "Guida TV non disponibile");
        ((ProgressBar) activity.findViewById(R.id.pb_epg_now_progress)).setProgress(progress);
        LinearLayout epgListLayout = (LinearLayout) activity.findViewById(R.id.layout_epg_upcoming_list);
        // Old rows are removed first so repeated updates do not stack duplicates.
        epgListLayout.removeAllViews();
        for (Programme programme : (List<Programme>) g2.f_2.s0(programmes)) {
            View rowView = LayoutInflater.from(activity).inflate(R.layout.item_epg_row, epgListLayout, false);
            TextView rowTimeTextView = (TextView) rowView.findViewById(R.id.tv_epg_row_time);
            rowTimeTextView.setText(LivePlayerActivity.formatTimeSlot(programme));
            TextView rowTitleTextView = (TextView) rowView.findViewById(R.id.tv_epg_row_title);
            rowTitleTextView.setText(programme.title);
            epgListLayout.addView(rowView);
        }
        return f2.f_2.a;
    }

    @Override
    public Object c(s1.g0_2 session, s1.u_2 mediaItem, int i) {
        j.n0_2 mediaItemArgs;
        Bundle bundle = (Bundle) this.target;
        try {
            mediaItemArgs = j.n0_2.a(mediaItem.c, bundle);
        } catch (RuntimeException e) {
            m.a_2.m("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
            return AppPrefs.v(e);
        }
        return session.p(mediaItem, z1.m0.n(mediaItemArgs), 0, this.streamId);
    }

    public EpgOverlayUpdater(Bundle bundle, long streamId) {
        this.target = bundle;
        this.streamId = streamId;
    }
}
