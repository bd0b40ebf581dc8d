/*
 * Receives the result of a TV guide request for one channel and writes it to the main screen.
 * invoke ignores any result whose requestId no longer matches the activity's playRequestCounter,
 * so only the latest play request changes the screen. A failed result is treated as an empty
 * guide. show takes the programme list directly. The first programme fills the now-playing fields
 * and progress, the second fills the up-next line, and each programme gets a row in the guide
 * list.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import f2.BoxedResult;

import java.util.List;

import tv.legend.player.MainActivity;
import tv.legend.player.R;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class EpgUpdateCallback implements Function1 {
    public final long requestId;
    public final MainActivity activity;
    public final Channel channel;

    public EpgUpdateCallback(long requestId, MainActivity activity, Channel channel) {
        this.requestId = requestId;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object result) {
        BoxedResult epgResult = (BoxedResult) result;
        MainActivity activity = this.activity;
        // Example: channel A is started with id 5, then channel B with id 6, before A's guide
        // arrives. A's callback compares 5 with 6 and does nothing.
        if (requestId == activity.playRequestCounter) {
            Object epgData = epgResult.value;
            // A failed result holds a Result.Failure object instead of a list; nulling it sends it
            // down the empty-list path below.
            if (epgData instanceof Result.Failure) {
                epgData = null;
            }
            List epgProgrammes = (List) epgData;
            if (epgProgrammes == null) {
                epgProgrammes = CollectionsKt.emptyList();
            }
            // Only non-empty guides are cached, paired with the current time and keyed by channel
            // id, so a failed or empty fetch never overwrites a cached guide.
            if (!epgProgrammes.isEmpty()) {
                activity.epgCache.put(channel.id, new Pair(System.currentTimeMillis(), epgProgrammes));
            }
            show(activity, epgProgrammes);
        }
        return Unit.INSTANCE;
    }

    /** Shows a guide on the main screen: its texts, the fullscreen info and the rows of the guide list. */
    public static void show(MainActivity activity, List epgProgrammes) {
        // Order alone decides roles: index 0 is shown as the current programme and index 1 as the
        // next, with no time check here.
        Programme currentProgramme = (Programme) CollectionsKt.firstOrNull(epgProgrammes);
        // With no programme, all four fields get placeholder values: empty times, a
        // guide-unavailable title and 0 progress.
        if (currentProgramme == null) {
            activity.epgNowTime = "";
            activity.epgNowTitle = "Guida TV non disponibile";
            activity.previewEpgPercent = 0;
            activity.epgNextText = "";
        } else {
            activity.epgNowTime = "\uD83D\uDD52 ".concat(MainActivity.formatEpgTime(currentProgramme));
            activity.epgNowTitle = currentProgramme.title;
            activity.previewEpgPercent = MainActivity.epgProgressPercent(currentProgramme);
            Programme nextProgramme = (Programme) CollectionsKt.getOrNull(epgProgrammes, 1);
            activity.epgNextText = nextProgramme != null
                ? "A seguire (" + MainActivity.formatEpgTime(nextProgramme) + "): " + nextProgramme.title
                : "";
            activity.channelAdapter.notifyDataSetChanged();
        }
        // Each preview view may be null and is then skipped; the activity fields above are set
        // either way.
        TextView nowTimeView = activity.previewNowTime;
        if (nowTimeView != null) {
            nowTimeView.setText(activity.epgNowTime);
        }
        TextView nowTitleView = activity.previewNowTitle;
        if (nowTitleView != null) {
            nowTitleView.setText(activity.epgNowTitle);
        }
        ProgressBar progressBar = activity.previewEpgProgress;
        if (progressBar != null) {
            progressBar.setProgress(activity.previewEpgPercent);
        }
        if (activity.previewFullscreen) {
            activity.updatePreviewInfo();
        }
        ViewGroup epgList = activity.previewEpgList;
        if (epgList != null) {
            // The list is rebuilt from scratch on each call, so rows from an earlier guide never
            // remain, and an empty guide leaves it empty.
            epgList.removeAllViews();
            List<Programme> listItems = (List<Programme>) CollectionsKt.toList(epgProgrammes);
            for (Programme programme : listItems) {
                // Inflated against epgList for its layout params but not attached, because addView
                // below attaches it.
                View rowView = LayoutInflater.from(activity).inflate(R.layout.item_epg_row, epgList, false);
                TextView timeView = (TextView) rowView.findViewById(R.id.tv_epg_row_time);
                if (timeView != null) {
                    timeView.setText(MainActivity.formatEpgTime(programme));
                }
                TextView titleView = (TextView) rowView.findViewById(R.id.tv_epg_row_title);
                if (titleView != null) {
                    titleView.setText(programme.title);
                }
                epgList.addView(rowView);
            }
        }
    }
}
