/*
 * Runs the main screen after login: a live-TV section with a channel list and an embedded player
 * preview that can go fullscreen on TV, movie and series grids with category filters and text
 * search, and a settings page. onCreate checks the device mode and stored credentials, binds the
 * views and wires listeners, then shows the TV dashboard or the live tab. Shared fields hold the
 * visible channel list, the current channel, the per-channel guide cache and the single
 * PlaybackController, which playChannel replaces and stopPreview releases. onPause and onResume
 * stop and restart the preview and the periodic guide refresh.
 */
package tv.legend.player;

import app.data.ListWorker;
import app.data.PortalList;
import app.data.TaskDispatcher;
import app.data.TaskDispatcher2;

import app.iptv.portal.PortalUtils;

import api.ApiClient;

import app.ui.AccountClickListener;
import app.ui.AccountLongClickListener;
import app.ui.AppPrefs;
import app.ui.BackgroundTasks;
import app.ui.CategoryAdapter;
import app.ui.CategoryClickAction;
import app.ui.Category;
import app.ui.Channel;
import app.ui.ChannelFilterTask;
import app.ui.ChannelListAdapter;
import app.ui.ChannelListScrollListener;
import ui.DialogShowListener;
import app.ui.DispatchRunnable;
import app.ui.EpgLoader;
import app.ui.EpgUpdateCallback;
import ui.ExitClickListener;
import app.ui.FocusRunnable;
import app.ui.UpdateInfo;
import app.ui.ListItemClickListener;
import app.ui.ListLoadCallback;
import app.ui.ListLoadTask;
import app.ui.MainActivityAction;
import app.ui.MainActivityCallback;
import app.ui.MainActivityListCallback;
import app.ui.MainClickListener;
import app.ui.MediaCardAdapter;
import app.ui.Movie;
import app.ui.PanelLoader;
import app.ui.PeriodicTask;
import app.ui.PipToggleListener;
import app.ui.PlaybackController;
import app.ui.Programme;
import app.ui.SavedAccount;
import app.ui.SearchTextWatcher;
import app.ui.SelectionClickListener;
import app.ui.SeriesItem;
import app.ui.StreamRepository;
import app.ui.StreamStateListener;
import app.ui.TimestampComparator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class MainActivity extends Activity {

    /**
     * Tab numbers used throughout: 0 live, 1 movies, 2 series, 3 a section that onCreate hides
     * along with its tab, 4 settings. Tab 0 is the value currentTab holds before any selectTab
     * call.
     */
    public static final int DEFAULT_TAB = 0;

    /**
     * True only when the stored device mode is "tv". playChannel, setPreviewFullscreen, showHome
     * and updateSearchButton return at once when it is false, so phones and tablets get no live
     * preview and no dashboard.
     */
    public boolean isTv;
    public int currentTab = DEFAULT_TAB;

    public View contentFrame;

    public View sectionLive;
    public View sectionMovies;
    public View sectionSeries;
    public View sectionVpn;
    public View sectionSettings;

    /**
     * Both arrays are indexed by tab number. An entry stays null when the current layout lacks
     * that view, so selectTab and onCreate check each slot before using it.
     */
    public final View[] tabViews = new View[5];
    public final TextView[] tabLabels = new TextView[5];

    /**
     * Each playChannel call increments this counter. The new value is handed to that call's
     * EpgUpdateCallback and StreamStateListener.
     */
    public long playRequestCounter;

    public TextView headerTitle;

    public TextView searchButton;

    public View movieSearchBar;
    public View seriesSearchBar;
    public EditText movieSearchInput;
    public EditText seriesSearchInput;

    /**
     * The channel being played or last played. stopPreview keeps it, which lets onResume,
     * selectTab and setLiveFormat start the same channel again.
     */
    public Channel currentChannel;
    /**
     * Channels of the selected group, in the order channelAdapter shows them. switchChannel steps
     * through this list, or through all live streams while it is empty.
     */
    public List channels = CollectionsKt.emptyList();

    /**
     * Guide text for the preview box. playChannel sets these fields for each channel, and
     * updatePreviewInfo copies them into the fullscreen overlay.
     */
    public String epgNowTime = "";
    public String epgNowTitle = "";
    public String epgNextText = "";
    public int previewEpgPercent;
    /**
     * previewFullscreen changes only through setPreviewFullscreen, and only on TV. controlsVisible
     * tracks whether the fullscreen overlay is shown. dispatchKeyEvent reads it to decide whether
     * Centre, Enter, Left and Right only reveal the overlay or act on it.
     */
    public boolean previewFullscreen, controlsVisible;

    /**
     * Kept so that confirmExit can see a dialog that is still showing and not open a second one.
     */
    public AlertDialog exitDialog;

    /**
     * At most one controller exists at a time. playChannel releases the previous one before
     * creating the next, and stopPreview and onDestroy release it and set this field to null.
     */
    public PlaybackController playback;
    public SurfaceView previewSurface;
    public View previewPlaceholder, liveRightColumn;
    public ViewGroup previewContainer;
    public View headerBar;
    public View bottomNavBar;
    public ProgressBar previewProgress;
    public View previewBar, epgBox;
    public TextView previewTitle;

    public View fullscreenOverlay;
    public TextView fsBackButton, fsPlayPauseButton;
    public TextView fsTitle, fsClock, fsEpgTime, fsEpgTitle, fsEpgNext;
    public ProgressBar fsEpgProgress, previewEpgProgress;
    public TextView previewEpgClock, previewNowTime, previewNowTitle;
    public LinearLayout previewEpgList;

    public View homeDashboard;
    public View homeLiveCard;
    public View homeMoviesCard;
    public View homeSeriesCard;
    /**
     * True while the TV home dashboard replaces the tab content. On TV, Back from the dashboard
     * asks to exit, and Back from anywhere else returns to the dashboard.
     */
    public boolean dashboardVisible;
    /**
     * Dashboard card to focus when the dashboard is shown: 1 movies, 2 series, anything else live.
     * showSection sets it only for sections 0 to 2.
     */
    public int homeSelection;

    public View liveListsRow;
    public LinearLayout liveCategoriesLayout;

    public ListView liveCategoriesList;
    public ListView channelsList;
    public TextView channelsHeader;
    /**
     * Id of the live category whose channels are listed. refreshChannels resets it to "all" when
     * the id is no longer among the live categories.
     */
    public String selectedChannelGroup = "all";
    /**
     * Set by togglePlayPause when the user pauses and cleared by playChannel or by resuming. While
     * it is true, onResume does not restart the preview.
     */
    public boolean userPaused;

    public final CategoryAdapter channelGroupAdapter = new CategoryAdapter(this, new MainActivityCallback(this, 12));
    public final ChannelListAdapter channelAdapter = new ChannelListAdapter(this);
    /**
     * Selected category of each grid. Besides real category ids, "all" selects the whole
     * catalogue, "__latest__" the 200 first items after sorting with TimestampComparator, and
     * "__recent__" the ids saved in preferences.
     */
    public String movieCategoryId = "all";
    public String seriesCategoryId = "all";
    public List movies = CollectionsKt.emptyList();
    public List series = CollectionsKt.emptyList();
    /**
     * Incremented by each filterMovies or filterSeries call. The new value goes with the
     * background text filter to its MainActivityListCallback.
     */
    public int movieSearchGeneration;
    public int seriesSearchGeneration;

    public final CategoryAdapter movieCategoryAdapter = new CategoryAdapter(this, new MainActivityCallback(this, 13));
    public final CategoryAdapter seriesCategoryAdapter = new CategoryAdapter(this, new MainActivityCallback(this, 14));
    public final MediaCardAdapter movieAdapter = new MediaCardAdapter(this, true);
    public final MediaCardAdapter seriesAdapter = new MediaCardAdapter(this, false);

    /**
     * Posted on the main handler by scheduleHideOverlay, and removed by hideFullscreenOverlay and
     * onDestroy.
     */
    public final MainActivityAction hideOverlayTask = new MainActivityAction(this, 0);
    /**
     * Posted to the main handler in onResume and removed in onPause, so it runs only while the
     * activity is in the foreground.
     */
    public final PeriodicTask epgRefreshTask = new PeriodicTask(0, this);
    /**
     * Read by requestEpg for the fetch time, and by findCurrentEpg and refresh for the programme
     * list.
     */
    public final HashMap epgCache = new HashMap();
    /**
     * Channel ids whose guide fetch requestEpg has started. requestEpg admits a new id only while
     * the set stays at six or fewer entries.
     */
    public final HashSet epgLoading = new HashSet();

    /**
     * Delayed filter tasks for the two grids. scheduleMovieSearch and scheduleSeriesSearch remove
     * and repost them on each change, so filtering waits for a 250 ms pause in typing.
     */
    public final MainActivityAction movieSearchTask = new MainActivityAction(this, 1);
    public final MainActivityAction seriesSearchTask = new MainActivityAction(this, 2);

    /**
     * showAnnouncements installs this callback on StreamRepository. onDestroy clears it only while
     * it is still the installed one, so a callback installed by a newer instance stays in place.
     */
    public final MainActivityCallback onSyncComplete = new MainActivityCallback(this, 0);

    // ── Helpers ──────────────────────────────────────────

    public final int dp(int value) {
        // Converts dp to pixels, adding 0.5 before the cast truncates so the result rounds.
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * While loading, the button is disabled and shows the waiting label; afterwards it is enabled
     * with the refresh label. A null button, when the layout lacks it, is ignored.
     */
    public static void setRefreshButtonState(TextView button, boolean loading) {
        if (button == null) return;
        button.setEnabled(!loading);
        button.setText(loading
                ? "\u23f3 Aggiornamento..."
                : "\ud83d\udd04 Aggiorna Lista");
    }

    public static String formatLastSync(long timestamp) {
        // A timestamp of zero or less gets the fixed automatic-refresh label instead of a date.
        if (timestamp <= 0L) {
            return "Agg. automatico 12h";
        }

        // Compares calendar year and day of year in the default time zone. A sync at 23:50
        // therefore shows the Ieri label ten minutes later, at 00:00.
        Calendar now = Calendar.getInstance();
        Calendar synced = Calendar.getInstance();
        synced.setTimeInMillis(timestamp);

        String time = new SimpleDateFormat("HH:mm", Locale.ITALY).format(synced.getTime());

        if (now.get(Calendar.YEAR) == synced.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == synced.get(Calendar.DAY_OF_YEAR)) {
            return "Agg. Oggi " + time;
        }

        // Moving "now" back one day turns the same comparison into a check for yesterday. Calendar
        // rolls the year, so on 1 January "now" becomes 31 December of the previous year.
        now.add(Calendar.DAY_OF_YEAR, -1);

        if (now.get(Calendar.YEAR) == synced.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == synced.get(Calendar.DAY_OF_YEAR)) {
            return "Agg. Ieri " + time;
        }

        // Any older sync shows day, month and time, without the year.
        return "Agg. " + new SimpleDateFormat("dd/MM HH:mm", Locale.ITALY).format(synced.getTime());
    }

    /**
     * Formats the programme's start and stop, both epoch milliseconds, as "HH:mm - HH:mm" in the
     * default time zone.
     */
    public static String formatEpgTime(Programme epg) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.ITALY);
        return fmt.format(new Date(epg.start)) + " - " + fmt.format(new Date(epg.stop));
    }

    /**
     * Splits a search query into terms. A null query is trimmed to nothing and passed as an empty
     * string, the text is normalized through StreamRepository.normalizeName, and the result is cut
     * at runs of whitespace. filterMovies and filterSeries treat an empty result as no search.
     */
    public static ArrayList splitSearchTerms(String query) {
        String trimmed = query != null ? StringsKt.trim(query).toString() : null;
        String normalized = StreamRepository.normalizeName(trimmed == null ? "" : trimmed);

        // Split on runs of whitespace
        Matcher matcher = Pattern.compile("\\s+").matcher(normalized);
        Iterable words;
        // With no whitespace the whole normalized string is one term. Otherwise the text before
        // each match and after the last one are collected: a normalized "tom  hanks" has one match
        // of two spaces and gives "tom" and "hanks".
        if (!matcher.find()) {
            words = CollectionsKt.listOf(normalized);
        } else {
            ArrayList parts = new ArrayList(10);
            int start = 0;
            do {
                parts.add(normalized.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(normalized.subSequence(start, normalized.length()).toString());
            words = parts;
        }

        // Empty pieces are dropped, such as the one before leading whitespace, so only real words
        // reach the filter.
        ArrayList terms = new ArrayList();
        for (Object w : words) {
            if (((String) w).length() > 0) {
                terms.add(w);
            }
        }
        return terms;
    }

    /**
     * Picks a category label in order: the first part of categoryNames split at commas or slashes,
     * if non-blank after trimming; then the name of the selected category, unless the selection is
     * one of the three virtual ids; then the name looked up by the item's own categoryId; then
     * fallback. Example: "Azione/Avventura" gives "Azione".
     */
    public static final String resolveCategoryName(MainActivity activity, String categoryNames, String categoryId,
                                                   List categories, String selectedCategoryId, String fallback) {
        if (categoryNames != null) {
            String direct = CollectionsKt.firstOrNull(StringsKt.split(categoryNames, new char[]{',', '/'}, false, 0));
            if (direct != null) {
                String t = StringsKt.trim(direct).toString();
                if (t.length() > 0) {
                    return t;
                }
            }
        }

        // The virtual selections name no real category, so for them the lookup goes straight to
        // the item's own categoryId.
        boolean isAll = Objects.equals(selectedCategoryId, "all")
                || Objects.equals(selectedCategoryId, "__latest__")
                || Objects.equals(selectedCategoryId, "__recent__");
        if (!isAll) {
            String bySelection = StreamRepository.categoryNameById(selectedCategoryId, categories);
            if (bySelection != null) {
                return bySelection;
            }
        }

        String byId = StreamRepository.categoryNameById(categoryId, categories);
        return byId != null ? byId : fallback;
    }

    /**
     * Starts a background guide fetch for one channel through EpgLoader. The result goes to a
     * TaskDispatcher2 built with this activity and the channel.
     */
    public static final void requestEpg(MainActivity activity, Channel channel) {
        HashSet loading = activity.epgLoading;
        HashMap cache = activity.epgCache;
        String id = channel.id;
        // Each cache entry pairs the time of the last fetch (first) with the programme list
        // (second). findCurrentEpg reads the list.
        Pair cached = (Pair) cache.get(id);
        // Refetch at most every 10 minutes, with no more than 6 loads in flight
        if (cached == null || System.currentTimeMillis() - ((Number) cached.getFirst()).longValue() >= 600000L) {
            // add returns false when the id is already in flight, so a repeated request starts
            // nothing. A new id starts a fetch only if the set holds at most six ids after adding
            // it.
            if (loading.add(id) && loading.size() <= 6) {
                BackgroundTasks.runAsync(activity,
                        new EpgLoader(channel, 2),
                        new TaskDispatcher2(7, activity, channel));
                return;
            }
            // A new id that pushed the set past six is taken out again, so it is not left marked
            // as loading and a later call can try it.
            if (loading.size() > 6) {
                loading.remove(id);
            }
        }
    }

    /**
     * Elapsed share of the programme as a whole percentage. Example: start 20:00, stop 21:00 and
     * now 20:15 give 15 × 100 / 60 = 25. Values before the start or after the stop are clamped to
     * 0 and 100. A programme whose stop is not after its start gives 0, which also avoids a
     * division by zero.
     */
    public static int epgProgressPercent(Programme epg) {
        long now = System.currentTimeMillis();
        long stop = epg.stop;
        long start = epg.start;
        return stop <= start
                ? 0
                : RangesKt.coerceIn((int) ((now - start) * 100 / (stop - start)), 0, 100);
    }

    /**
     * Switches the live section, on TV only, between the split layout with lists and guide and a
     * player filling the section. A call with the state already in effect returns at once.
     */
    public final void setPreviewFullscreen(boolean fullscreen) {
        if (!isTv) return;
        if (previewFullscreen == fullscreen) return;
        previewFullscreen = fullscreen;

        View container = previewContainer;
        if (container == null) return;
        View rightCol = liveRightColumn;
        if (rightCol == null) return;

        if (fullscreen) {
            if (headerBar != null) headerBar.setVisibility(View.GONE);
            if (liveListsRow != null) liveListsRow.setVisibility(View.GONE);
            if (epgBox != null) epgBox.setVisibility(View.GONE);
            if (previewBar != null) previewBar.setVisibility(View.GONE);
            // The padding is removed so the preview reaches the edges of the section.
            sectionLive.setPadding(0, 0, 0, 0);

            // The preview fills the whole live section while the lists, EPG
            // box and header are hidden.
            rightCol.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            container.setPadding(0, 0, 0, 0);
            container.setBackgroundColor(Color.BLACK);

            // The DispatchRunnable is posted on the container, so it runs on a later main-loop
            // pass after these layout changes have been queued.
            container.post(new DispatchRunnable(1, container));

            // The overlay text is refreshed from the guide fields before the overlay is shown.
            // showFullscreenOverlay also starts the auto-hide timer.
            updatePreviewInfo();
            showFullscreenOverlay();
        } else {
            // Leaving fullscreen: the overlay and its timer go first, then the split layout
            // returns. The right column takes weight 0.43 of the row, and the preview takes weight
            // 0.48 of the column height.
            hideFullscreenOverlay();
            int pad = dp(10);
            sectionLive.setPadding(pad, pad, pad, pad);

            rightCol.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.43f));
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.48f));
            container.setPadding(dp(3), dp(3), dp(3), dp(3));
            container.setBackgroundResource(R.drawable.bg_tv_home_card);

            // The header comes back only when the dashboard is not up. The preview title bar comes
            // back only while a channel is set.
            if (!dashboardVisible && headerBar != null) {
                headerBar.setVisibility(View.VISIBLE);
            }
            if (liveListsRow != null) liveListsRow.setVisibility(View.VISIBLE);
            if (epgBox != null) epgBox.setVisibility(View.VISIBLE);
            if (previewBar != null) {
                previewBar.setVisibility(currentChannel != null ? View.VISIBLE : View.GONE);
            }

            // Selects the playing channel's row, so the list lines up with a channel reached by
            // zapping in fullscreen. If the channel is not in the current group, the selection is
            // left alone.
            int idx = -1;
            for (int i = 0, len = channels.size(); i < len; i++) {
                if (Objects.equals(((Channel) channels.get(i)).id,
                        currentChannel != null ? currentChannel.id : null)) {
                    idx = i;
                    break;
                }
            }
            if (idx >= 0) {
                channelsList.setSelection(idx);
            }

            // The MainActivityAction is posted so it runs after the list has handled the new
            // selection.
            channelsList.post(new MainActivityAction(this, 3));
        }
    }

    /**
     * A tab of 1 picks the movie bar and input, and any other value picks the series ones. Hiding
     * clears the text, hides the keyboard and removes the bar. Showing reveals the bar, focuses
     * the input and posts a ListWorker for it.
     */
    public final void setSearchBarVisible(int tab, boolean visible) {
        View bar = tab == 1 ? movieSearchBar : seriesSearchBar;
        if (bar == null) return;
        EditText input = tab == 1 ? movieSearchInput : seriesSearchInput;

        if (!visible) {
            Editable text = input != null ? input.getText() : null;
            // Only a non-empty field is cleared. Clearing fires the input's text watcher, so an
            // already empty field is left untouched to avoid firing it again.
            if (text != null && text.length() != 0 && input != null) {
                input.setText("");
            }
            hideKeyboard();
            bar.setVisibility(View.GONE);
        } else {
            bar.setVisibility(View.VISIBLE);
            if (input != null) input.requestFocus();
            if (input != null) input.post(new ListWorker(2, this, input));
        }

        // Keeps the header button's open or close label in step with the bar's new visibility.
        updateSearchButton();
    }

    /**
     * Replaces channels with the group's streams, redraws the list and scrolls to the top. The
     * header shows the upper-cased name and count, for example a group "Sport" with 12 channels
     * gives "SPORT (12)". The "all" group gets the fixed all-channels title. Callers set
     * selectedChannelGroup themselves; this method does not change it.
     */
    public final void applyChannelGroup(Category category) {
        channels = StreamRepository.getStreamsByCategory(category.id);
        channelAdapter.notifyDataSetChanged();
        channelsList.setSelection(0);

        String name = Objects.equals(category.id, "all")
                ? "TUTTI I CANALI"
                : category.name.toUpperCase(Locale.ITALY);

        TextView header = channelsHeader;
        if (header != null) {
            header.setText(name + " (" + channels.size() + ")");
        }
    }

    /**
     * Does nothing outside fullscreen or without the overlay view. Each call restarts the 3800 ms
     * hide timer, so repeated key presses keep the overlay up.
     */
    public final void showFullscreenOverlay() {
        if (!previewFullscreen) return;
        if (fullscreenOverlay == null) return;
        updatePreviewInfo();
        controlsVisible = true;
        View overlay = fullscreenOverlay;
        if (overlay != null) overlay.setVisibility(View.VISIBLE);
        scheduleHideOverlay();
    }

    /**
     * Rebuilds the category list and buttons from StreamRepository.liveCategories. A selected
     * group no longer present resets to "all". If no category has the id "all" either, the channel
     * list is left as it was. force only decides whether the toast appears.
     */
    public final void refreshChannels(boolean force) {
        channelGroupAdapter.items = StreamRepository.liveCategories;
        channelGroupAdapter.notifyDataSetChanged();

        boolean found = false;
        for (Object cat : (Iterable) StreamRepository.liveCategories) {
            if (Objects.equals(((Category) cat).id, selectedChannelGroup)) {
                found = true;
                break;
            }
        }
        if (!found) selectedChannelGroup = "all";

        // The buttons are built after the selection is settled, because populateCategoryButtons
        // reads the selected id only once, when it builds them.
        populateCategoryButtons(liveCategoriesLayout, StreamRepository.liveCategories,
                new MainActivityCallback(this, 8), new MainActivityCallback(this, 9));

        Category selected = null;
        for (Object cat : (Iterable) StreamRepository.liveCategories) {
            if (Objects.equals(((Category) cat).id, selectedChannelGroup)) {
                selected = (Category) cat;
                break;
            }
        }
        if (selected != null) applyChannelGroup(selected);

        if (force) Toast.makeText(this, "Lista canali aggiornata", Toast.LENGTH_SHORT).show();
    }

    /**
     * The empty message appears only when the filtered list is empty while the movie catalogue is
     * not. An unloaded catalogue therefore shows no empty message.
     */
    public final void setMovies(List items) {
        movies = items;
        movieAdapter.notifyDataSetChanged();
        View emptyView = (TextView) findViewById(R.id.tv_movies_empty);
        if (emptyView != null) {
            emptyView.setVisibility(
                    movies.isEmpty() && !StreamRepository.vodStreams.isEmpty()
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    /**
     * Same rule as setMovies, checked against the series catalogue.
     */
    public final void setSeries(List items) {
        series = items;
        seriesAdapter.notifyDataSetChanged();
        View emptyView = (TextView) findViewById(R.id.tv_series_empty);
        if (emptyView != null) {
            emptyView.setVisibility(
                    series.isEmpty() && !StreamRepository.seriesStreams.isEmpty()
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    /**
     * TV only. Fullscreen is left first, because leaving it restores views that the dashboard then
     * hides. The player is released, so nothing keeps playing behind the dashboard.
     */
    public final void showHome() {
        if (!isTv) return;
        if (homeDashboard == null) return;
        if (previewFullscreen) setPreviewFullscreen(false);
        stopPreview();
        hideKeyboard();
        dashboardVisible = true;
        View dashboard = homeDashboard;
        if (dashboard != null) dashboard.setVisibility(View.VISIBLE);
        if (headerBar != null) headerBar.setVisibility(View.GONE);
        if (contentFrame != null) contentFrame.setVisibility(View.GONE);
        if (bottomNavBar != null) bottomNavBar.setVisibility(View.GONE);
        // Refreshes the user badge and sync labels that the dashboard shows.
        updateSettingsTexts();
        updateSyncLabels();

        View focusTarget;
        // Focus goes to the card for the last section chosen through showSection. It is posted so
        // the request runs after the dashboard has become visible.
        switch (homeSelection) {
            case 1:
                focusTarget = homeMoviesCard;
                break;
            case 2:
                focusTarget = homeSeriesCard;
                break;
            default:
                focusTarget = homeLiveCard;
                break;
        }
        if (focusTarget != null) focusTarget.post(new DispatchRunnable(2, focusTarget));
    }

    /**
     * TV only. Each call increments playRequestCounter, shows guide text from the cache at once,
     * starts a new guide load, and replaces the player. Without a preview surface the titles are
     * still set, but no player is created.
     */
    public final void playChannel(Channel channel) {
        if (!isTv) return;
        userPaused = false;
        long requestId = playRequestCounter + 1;
        playRequestCounter = requestId;
        updatePreviewClock();
        Programme epg = findCurrentEpg(channel);
        String title = channel.name;

        // With no cached programme on air, loading text and zero progress are shown. With one, its
        // time, title and progress are shown, and the next-programme line keeps the loading text.
        if (epg == null) {
            epgNowTime = "";
            epgNowTitle = "Guida TV in aggiornamento...";
            previewEpgPercent = 0;
            epgNextText = "";
        } else {
            epgNowTime = "\ud83d\udd52 " + formatEpgTime(epg);
            epgNowTitle = epg.title;
            previewEpgPercent = epgProgressPercent(epg);
            epgNextText = "Guida TV in aggiornamento...";
        }

        TextView nowTimeView = previewNowTime;
        if (nowTimeView != null) nowTimeView.setText(epgNowTime);
        TextView nowTitleView = previewNowTitle;
        if (nowTitleView != null) nowTitleView.setText(epgNowTitle);
        ProgressBar progressBar = previewEpgProgress;
        if (progressBar != null) progressBar.setProgress(previewEpgPercent);
        ViewGroup epgList = previewEpgList;
        // The list of upcoming programmes is emptied so entries from the previous channel do not
        // stay on screen.
        if (epgList != null) epgList.removeAllViews();
        if (previewFullscreen) updatePreviewInfo();

        // This guide load runs on every call, whatever the cache age that requestEpg checks. Its
        // callback receives this call's requestId and the channel.
        BackgroundTasks.runAsync(this,
                new EpgLoader(channel, 1),
                new EpgUpdateCallback(requestId, this, channel));

        TextView previewTitleView = previewTitle;
        if (previewTitleView != null) previewTitleView.setText(title);
        if (previewFullscreen) {
            TextView fsTitleView = fsTitle;
            if (fsTitleView != null) fsTitleView.setText(title);
        }

        SurfaceView sv = previewSurface;
        if (sv == null) return;

        // The old controller is released before the new player is built, so two streams never play
        // at once.
        PlaybackController previous = playback;
        if (previous != null) previous.release();

        View placeholder = previewPlaceholder;
        if (placeholder != null) placeholder.setVisibility(View.GONE);
        View bar = previewBar;
        // In fullscreen the title bar stays hidden. The spinner is shown here, and stopPreview
        // hides it again.
        if (bar != null) bar.setVisibility(previewFullscreen ? View.GONE : View.VISIBLE);
        ProgressBar progress = previewProgress;
        if (progress != null) progress.setVisibility(View.VISIBLE);
        sv.setVisibility(View.VISIBLE);

        // The new player draws into the preview SurfaceView's holder. Its StreamStateListener is
        // given this call's request number, this activity and the channel.
        ExoPlayer exo = ApiClient.createPlayer(this);
        exo.verifyApplicationThread();
        exo.setVideoSurfaceHolder(sv.getHolder());
        StreamStateListener listener = new StreamStateListener(0);
        listener.requestId = requestId;
        listener.activity = this;
        listener.channel = channel;
        PlaybackController p = new PlaybackController(this, exo, true, listener);
        // Opens, from position 0, the URL that PortalUtils.buildLiveStreamUrl builds for the
        // channel.
        p.open(0L, PortalUtils.buildLiveStreamUrl(channel));
        playback = p;
    }

    /**
     * Leaving tab 0 drops fullscreen and, on TV, stops the preview. The keyboard is hidden on
     * every tab except the two search tabs, 1 and 2.
     */
    public final void selectTab(int tab) {
        if (previewFullscreen && tab != 0) setPreviewFullscreen(false);
        if (isTv && currentTab == 0 && tab != 0) stopPreview();
        if (tab != 1 && tab != 2) hideKeyboard();

        currentTab = tab;

        // Only one section is visible at a time. The tab 3 section stays hidden whatever tab is
        // passed, so selecting 3 leaves no section visible.
        sectionLive.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        sectionMovies.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        sectionSeries.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        View vpn = sectionVpn;
        if (vpn != null) vpn.setVisibility(View.GONE);
        sectionSettings.setVisibility(tab == 4 ? View.VISIBLE : View.GONE);

        int activeColor = Color.parseColor("#F89638");
        int inactiveColor = Color.parseColor("#ABA3A1");

        // All tabs get the colour and background marks. Only phones and tablets also get bold text
        // on the active label.
        for (int i = 0, len = tabViews.length; i < len; i++) {
            if (tabLabels[i] != null) {
                tabLabels[i].setTextColor(i == tab ? activeColor : inactiveColor);
            }
            if (!isTv && tabLabels[i] != null) {
                tabLabels[i].setTypeface(i == tab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            if (tabViews[i] != null) {
                tabViews[i].setBackgroundResource(i == tab ? R.drawable.bg_nav_tab_active : 0);
            }
        }

        // Each tab loads its data only when needed: channels when the repository has no live
        // streams, movies or series when the category adapter is empty. Returning to tab 0 on TV
        // with channels loaded replays the current channel, since leaving the tab stopped the
        // preview.
        switch (tab) {
            case 0:
                TextView liveHeader = headerTitle;
                if (liveHeader != null) liveHeader.setText(" \u2022 DIRETTA TV");
                if (StreamRepository.liveStreams.isEmpty()) {
                    loadChannels(false);
                } else if (isTv && currentChannel != null) {
                    playChannel(currentChannel);
                }
                break;
            case 1:
                TextView moviesHeader = headerTitle;
                if (moviesHeader != null) moviesHeader.setText(" \u2022 FILM (VOD)");
                if (movieCategoryAdapter.items.isEmpty()) loadMovies(false);
                break;
            case 2:
                TextView seriesHeader = headerTitle;
                if (seriesHeader != null) seriesHeader.setText(" \u2022 SERIE TV");
                if (seriesCategoryAdapter.items.isEmpty()) loadSeries(false);
                break;
            case 4:
                TextView settingsHeader = headerTitle;
                if (settingsHeader != null) settingsHeader.setText(" \u2022 IMPOSTAZIONI");
                updateSettingsTexts();
                break;
        }

        updateSearchButton();
    }

    /**
     * Copies the clock and the guide fields into the fullscreen overlay. When no channel is set,
     * the default live title is shown.
     */
    public final void updatePreviewInfo() {
        updatePreviewClock();
        TextView fsTitleView = fsTitle;
        if (fsTitleView != null) {
            String name = currentChannel != null ? currentChannel.name : null;
            fsTitleView.setText(name != null ? name : "Diretta Live");
        }
        TextView fsEpgTimeView = fsEpgTime;
        if (fsEpgTimeView != null) fsEpgTimeView.setText(epgNowTime);
        TextView fsEpgTitleView = fsEpgTitle;
        if (fsEpgTitleView != null) fsEpgTitleView.setText(epgNowTitle);
        ProgressBar fsProgress = fsEpgProgress;
        if (fsProgress != null) fsProgress.setProgress(previewEpgPercent);
        TextView fsEpgNextView = fsEpgNext;
        if (fsEpgNextView != null) fsEpgNextView.setText(epgNextText);
        updatePlayPauseLabel();
    }

    /**
     * TV only. The header search button shows only on tabs 1 and 2. Its label offers to close when
     * that tab's bar is visible and to open it otherwise.
     */
    public final void updateSearchButton() {
        if (!isTv) return;
        TextView search = searchButton;
        if (search == null) return;

        int tab = currentTab;
        View bar;
        switch (tab) {
            case 1:
                bar = movieSearchBar;
                break;
            case 2:
                bar = seriesSearchBar;
                break;
            default:
                search.setVisibility(View.GONE);
                return;
        }

        boolean visible = bar != null && bar.getVisibility() == View.VISIBLE;
        search.setVisibility(View.VISIBLE);
        search.setText(visible ? "\u2715 Chiudi" : "\ud83d\udd0d Cerca");
    }

    /**
     * The resume label appears only when a player exists and is not playing. Without a player, the
     * pause label is shown.
     */
    public final void updatePlayPauseLabel() {
        PlaybackController ctrl = playback;
        boolean paused = ctrl != null && !ctrl.player.isPlaying();
        TextView btn = fsPlayPauseButton;
        if (btn != null) btn.setText(paused ? "\u25b6 Riprendi" : "\u23f8 Pausa");
    }

    /**
     * Called from dispatchKeyEvent for the media play/pause key in fullscreen.
     */
    public final void togglePlayPause() {
        PlaybackController ctrl = playback;
        ExoPlayer exo = ctrl != null ? ctrl.player : null;

        // Without a player, the current channel is started again. When both getPlayWhenReady()
        // and isPlaying() are false, playback resumes; otherwise it pauses. userPaused records the
        // choice so onResume does not restart a paused preview.
        if (exo == null) {
            if (currentChannel != null) playChannel(currentChannel);
        } else if (!exo.getPlayWhenReady() && !exo.isPlaying()) {
            userPaused = false;
            exo.setPlayWhenReady(true);
        } else {
            userPaused = true;
            exo.setPlayWhenReady(false);
        }

        // Afterwards the label is updated and, in fullscreen, the overlay is shown again with a
        // new hide timer.
        updatePlayPauseLabel();
        if (previewFullscreen) showFullscreenOverlay();
    }

    /**
     * Writes the same HH:mm text, in the default time zone, to the preview clock and to the
     * fullscreen clock.
     */
    public final void updatePreviewClock() {
        String fmt = new SimpleDateFormat("HH:mm", Locale.ITALY).format(new Date());
        String time = "\ud83d\udd52 " + fmt;
        TextView clockView = previewEpgClock;
        if (clockView != null) clockView.setText(time);
        TextView fsClockView = fsClock;
        if (fsClockView != null) fsClockView.setText(time);
    }

    public final void refresh() {
        // Runs every 30 s while resumed: the clock, the current channel's cached guide from the
        // programme now on air on (shown as a fresh load shows it), and the channel rows (a rebind
        // also reloads a guide older than 10 minutes).
        updatePreviewClock();
        // findCurrentEpg returns a programme only when the cache holds an entry for the channel,
        // so the cache lookup below finds that entry. The sublist starts at the programme on air.
        Programme epg = currentChannel != null ? findCurrentEpg(currentChannel) : null;
        if (epg != null) {
            List programmes = (List) ((Pair) epgCache.get(currentChannel.id)).getSecond();
            // show() also redraws the channel rows
            EpgUpdateCallback.show(this, programmes.subList(programmes.indexOf(epg), programmes.size()));
        } else {
            if (previewFullscreen) updatePreviewInfo();
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the whole settings page from preferences on each call: account lines, device mode,
     * stream format pills, saved accounts, picture-in-picture state and installed version. Views
     * missing from the current layout are skipped.
     */
    public final void updateSettingsTexts() {
        SharedPreferences prefs = AppPrefs.prefs;
        // A missing username shows "--" and a missing status shows "Active". The username also
        // fills the dashboard badge.
        String username = prefs.getString("username", null);
        if (username == null) username = "--";

        SharedPreferences statusPrefs = AppPrefs.prefs;
        String status = statusPrefs.getString("account_status", null);
        if (status == null) status = "Active";

        TextView usernameView = (TextView) findViewById(R.id.tv_settings_username);
        if (usernameView != null) {
            usernameView.setText("Utente: " + username);
        }
        TextView statusView = (TextView) findViewById(R.id.tv_settings_status);
        if (statusView != null) {
            statusView.setText("Stato Account: " + status);
        }
        TextView homeBadge = (TextView) findViewById(R.id.tv_home_user_badge);
        if (homeBadge != null) {
            homeBadge.setText("Utente: " + username);
        }

        TextView modeView = (TextView) findViewById(R.id.tv_settings_device_mode);
        if (modeView != null) {
            String mode = AppPrefs.deviceMode();
            // The modes "tv" and "tablet" get their own labels. Any other value, including null,
            // gets the phone label.
            String modeLabel = Objects.equals(mode, "tv")
                    ? "\ud83d\udcfa Fire TV / Google TV / Box"
                    : Objects.equals(mode, "tablet")
                    ? "\ud83d\udcf2 Tablet"
                    : "\ud83d\udcf1 Cellulare (Smartphone)";
            modeView.setText("Modalit\u00e0 attuale: " + modeLabel);
        }

        SharedPreferences formatPrefs = AppPrefs.prefs;
        String formatKey = "live_format";
        String customFormat = formatPrefs.getString(formatKey, null);
        String format;
        // Format precedence: the user's live_format preference, then the panel's
        // liveFormat, then "ts". Any value other than "ts" is shown as HLS.
        if (customFormat != null) {
            format = customFormat;
        } else {
            PortalList config = PanelLoader.cachedConfig;
            String defaultFormat = config != null ? config.liveFormat : null;
            if (defaultFormat == null) defaultFormat = "ts";
            format = defaultFormat;
        }

        TextView formatView = (TextView) findViewById(R.id.tv_settings_stream_format);
        if (formatView != null) {
            formatView.setText(format.equals("ts")
                    ? "Formato attuale: \ud83d\udce1 MPEG-TS (.ts) \u2014 Predefinito"
                    : "Formato attuale: \ud83c\udf9e\ufe0f HLS (.m3u8)");
        }

        TextView tsBtn = (TextView) findViewById(R.id.btn_settings_stream_ts);
        TextView hlsBtn = (TextView) findViewById(R.id.btn_settings_stream_hls);

        int pillActive = R.drawable.bg_pill_active;
        int pillInactive = R.drawable.bg_pill_inactive;
        // The two pills mirror the format: the active one gets the active background and dark
        // text, the other the inactive background and light text.
        if (tsBtn != null) {
            tsBtn.setBackgroundResource(format.equals("ts") ? pillActive : pillInactive);
        }
        if (tsBtn != null) {
            tsBtn.setTextColor(Color.parseColor(format.equals("ts") ? "#130F0E" : "#D9D4D3"));
        }
        if (hlsBtn != null) {
            hlsBtn.setBackgroundResource(!format.equals("ts") ? pillActive : pillInactive);
        }
        if (hlsBtn != null) {
            hlsBtn.setTextColor(Color.parseColor(!format.equals("ts") ? "#130F0E" : "#D9D4D3"));
        }

        populateAccounts();

        View pipCard = findViewById(R.id.card_settings_live_pip);
        if (pipCard != null) {
            String mode = AppPrefs.deviceMode();
            // The PiP card shows when AppPrefs.deviceMode() is null or "mobile".
            boolean showPip = mode == null || Objects.equals(AppPrefs.deviceMode(), "mobile");
            pipCard.setVisibility(showPip ? View.VISIBLE : View.GONE);

            boolean supported;
            // Picture-in-picture needs API 26 or later and the system feature. A feature query
            // that throws counts as unsupported. The switch is checked only when supported and the
            // saved preference is true; when unsupported it is also disabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasFeature = false;
                try {
                    hasFeature = getPackageManager().hasSystemFeature("android.software.picture_in_picture");
                } catch (Exception e) {
                }
                supported = hasFeature;
            } else {
                supported = false;
            }

            boolean enabled = false;
            if (supported) {
                SharedPreferences pipPrefs = AppPrefs.prefs;
                enabled = pipPrefs.getBoolean("live_pip_mobile_enabled", false);
            }

            Switch pipSwitch = (Switch) findViewById(R.id.switch_settings_live_pip);
            if (pipSwitch != null) {
                pipSwitch.setEnabled(supported);
                pipSwitch.setChecked(enabled);
            }

            TextView pipStatus = (TextView) findViewById(R.id.tv_settings_live_pip_status);
            // The status reads unsupported, active or off. The highlight colour is used only when
            // the feature is enabled.
            if (pipStatus != null) {
                String pipText = !supported
                        ? "Mini-finestra PiP Live: Non supportata"
                        : enabled ? "Mini-finestra PiP Live: Attiva" : "Mini-finestra PiP Live: Disattivata";
                pipStatus.setText(pipText);
                pipStatus.setTextColor(Color.parseColor(enabled ? "#10B981" : "#ABA3A1"));
            }
        }

        TextView version = (TextView) findViewById(R.id.tv_settings_app_version);
        if (version != null) {
            version.setText("Versione installata: " + "v0.1.32" + " (Build " + "33" + ")");
        }
    }

    /**
     * Each label shows, through formatLastSync, when PortalUtils last stored the cached copy under
     * that list's key.
     */
    public final void updateSyncLabels() {
        TextView liveLabel = (TextView) findViewById(R.id.tv_live_last_sync);
        if (liveLabel != null) {
            liveLabel.setText(formatLastSync(PortalUtils.getCacheLastModified("get_live_streams")));
        }
        TextView moviesLabel = (TextView) findViewById(R.id.tv_movies_last_sync);
        if (moviesLabel != null) {
            moviesLabel.setText(formatLastSync(PortalUtils.getCacheLastModified("get_vod_streams")));
        }
        TextView seriesLabel = (TextView) findViewById(R.id.tv_series_last_sync);
        if (seriesLabel != null) {
            seriesLabel.setText(formatLastSync(PortalUtils.getCacheLastModified("get_series")));
        }
    }

    /**
     * Moves by direction within the current group, or within all live streams if no group list is
     * loaded, and wraps at both ends. The double modulo keeps the index non-negative: with 10
     * channels, index 0 and direction -1 give ((-1 % 10) + 10) % 10 = 9. If the current channel is
     * not in the list, the first channel plays.
     */
    public final void switchChannel(int direction) {
        List list = channels.isEmpty() ? StreamRepository.liveStreams : channels;
        if (list.isEmpty()) return;

        int currentIndex = -1;
        int idx = 0;
        for (Object ch : list) {
            String chId = ((Channel) ch).id;
            String currentId = currentChannel != null ? currentChannel.id : null;
            if (Objects.equals(chId, currentId)) {
                currentIndex = idx;
                break;
            }
            idx++;
        }

        int newIndex = currentIndex >= 0
                ? (((currentIndex + direction) % list.size()) + list.size()) % list.size()
                : 0;
        currentChannel = (Channel) list.get(newIndex);
        channelAdapter.notifyDataSetChanged();
        playChannel(currentChannel);
        if (previewFullscreen) showFullscreenOverlay();
    }

    /**
     * Runs once a session exists. It registers the sync callback, starts the update check, loads
     * channels if none are cached, and starts a TaskDispatcher(8) job. It then shows each non-null
     * announcement from the cached panel config in its own dialog.
     */
    public final void showAnnouncements() {
        updateSettingsTexts();

        StreamRepository.onSyncComplete = onSyncComplete;
        ApiClient.checkForUpdates(this, false);
        loadChannels(false);
        BackgroundTasks.runAsync(null,
                new TaskDispatcher(8),
                new MainActivityCallback(this, 10));

        PortalList config = PanelLoader.cachedConfig;
        if (config != null) {
            List announcements = new ArrayList();
            // Both texts are shown one after another in separate dialogs, so with two
            // announcements the second opens on top of the first.
            String[] texts = new String[]{config.firstAnnouncement, config.secondAnnouncement};
            for (int i = 0; i < 2; i++) {
                if (texts[i] != null) announcements.add(texts[i]);
            }
            for (Object text : announcements) {
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                        .setMessage((String) text)
                        .setPositiveButton("OK", null)
                        .show();
            }
        }
    }

    /**
     * Clears the session and the repository's data, then replaces this activity with the login
     * screen. An empty message is passed as a null extra.
     */
    public final void goToLogin(String message) {
        PortalUtils.session = null;
        StreamRepository.reset();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_message", message.length() == 0 ? null : message);
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Key handling changes only in TV fullscreen. Every other event goes through the normal
        // dispatch.
        if (isTv && previewFullscreen) {
            int keyCode = event.getKeyCode();

            // The UP events of keys handled on DOWN
            // (BACK, CHANNEL_UP/DOWN, DPAD_UP/DOWN, MEDIA_PLAY_PAUSE) are swallowed so they do not
            // reach views after the layout has changed. Centre, Enter and left/right UP events
            // pass through, so the focused overlay button still receives its click.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Action UP
                List consumed = Arrays.asList(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_DPAD_UP,
                        KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                if (consumed.contains(keyCode)) return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Action DOWN
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        setPreviewFullscreen(false);
                        return true;
                    // Centre and Enter: the first press only reveals the overlay.
                    // Once the overlay is shown, a press on the back or play/pause button goes to
                    // that button and restarts the auto-hide timer. A press anywhere else hides
                    // the overlay.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (!controlsVisible) {
                            showFullscreenOverlay();
                            return true;
                        }
                        View focused = getCurrentFocus();
                        if (Objects.equals(focused, fsBackButton)
                                || Objects.equals(focused, fsPlayPauseButton)) {
                            scheduleHideOverlay();
                            return super.dispatchKeyEvent(event);
                        }
                        hideFullscreenOverlay();
                        return true;
                    // Up moves to the previous channel (-1), Down to the next,
                    // and CHANNEL_UP/DOWN below do the same.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        switchChannel(-1);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        switchChannel(1);
                        return true;
                    // Left and Right move focus onto the back or
                    // play/pause button of the overlay. The overlay must be visible first,
                    // otherwise the press only reveals it.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (!controlsVisible) {
                            showFullscreenOverlay();
                            return true;
                        }
                        View currentFocus = getCurrentFocus();
                        if (Objects.equals(currentFocus, fsBackButton)
                                || Objects.equals(currentFocus, fsPlayPauseButton)) {
                            scheduleHideOverlay();
                            return super.dispatchKeyEvent(event);
                        }
                        View target = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? fsBackButton : fsPlayPauseButton;
                        if (target != null) target.requestFocus();
                        scheduleHideOverlay();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        togglePlayPause();
                        return true;
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        switchChannel(-1);
                        return true;
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        switchChannel(1);
                        return true;
                    default:
                        return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: leave fullscreen, then close an
        // open search bar, then on TV return to the dashboard or ask to exit from it. On phones,
        // Back asks to exit from the live tab and otherwise returns to the live tab.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (isTv && previewFullscreen) {
            setPreviewFullscreen(false);
            return true;
        }

        // Search bars are closed by Back only on TV. On phones, Back goes straight to the tab
        // rules below.
        if (isTv && !dashboardVisible) {
            if (currentTab == 1 && movieSearchBar != null && movieSearchBar.getVisibility() == View.VISIBLE) {
                setSearchBarVisible(1, false);
                return true;
            }
            if (currentTab == 2 && seriesSearchBar != null && seriesSearchBar.getVisibility() == View.VISIBLE) {
                setSearchBarVisible(2, false);
                return true;
            }
        }

        if (isTv) {
            if (dashboardVisible) {
                confirmExit();
                return true;
            }
            showHome();
            return true;
        }

        if (currentTab == 0) {
            confirmExit();
            return true;
        }

        selectTab(0);
        return true;
    }

    @Override
    public final void onPause() {
        // Removing the guide refresh and releasing the player stops all playback while another
        // screen covers this one. currentChannel is kept so onResume can replay it.
        super.onPause();
        BackgroundTasks.mainHandler.removeCallbacks(epgRefreshTask);
        stopPreview();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // TV fullscreen mode is applied again and the screen is attached to ApiClient before any
        // pending update is handled.
        if (isTv) PortalUtils.enableFullscreen(this);
        ApiClient.attachScreen(this);

        UpdateInfo pending = ApiClient.pendingUpdate;
        // A pending update whose dialog is still showing is installed now if the app may install
        // packages. On API levels before 26 this is taken as allowed. pendingUpdate is cleared
        // before the install call.
        if (pending != null) {
            AlertDialog dialog = ApiClient.updateDialog;
            if (dialog != null && dialog.isShowing()) {
                boolean hasUnknownSources = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        hasUnknownSources = getPackageManager().canRequestPackageInstalls();
                    } catch (Throwable e) {
                        // A failed check counts as allowed
                        hasUnknownSources = true;
                    }
                }

                if (hasUnknownSources) {
                    ApiClient.pendingUpdate = null;
                    Window window = dialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            ApiClient.installUpdate(this, dialog, decorView, pending);
                        }
                    }
                }
            }
        }

        // The unknown-sources prompt is skipped while the activity is finishing.
        if (!isFinishing()) {
            ApiClient.promptUnknownSources(this);
        }

        // Restarts the periodic refresh that onPause removed, and redraws both media grids.
        BackgroundTasks.mainHandler.post(epgRefreshTask);
        movieAdapter.notifyDataSetChanged();
        seriesAdapter.notifyDataSetChanged();

        // The preview restarts only on TV, on the live tab, with the dashboard hidden, no player
        // present and no pause by the user.
        if (isTv && currentTab == 0 && !dashboardVisible && playback == null && !userPaused) {
            if (currentChannel != null) playChannel(currentChannel);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the overlay timer is removed here, since onPause already removed the refresh task.
        // The player is released and the field cleared.
        if (StreamRepository.onSyncComplete == onSyncComplete) {
            StreamRepository.onSyncComplete = null;
        }
        BackgroundTasks.mainHandler.removeCallbacks(hideOverlayTask);
        PlaybackController ctrl = playback;
        if (ctrl != null) ctrl.release();
        playback = null;
    }

    /**
     * In fullscreen, focus moves back to the preview container, so it does not stay on an overlay
     * button that the next Centre press would otherwise activate once the overlay reappears.
     */
    public final void hideFullscreenOverlay() {
        BackgroundTasks.mainHandler.removeCallbacks(hideOverlayTask);
        controlsVisible = false;
        View overlay = fullscreenOverlay;
        if (overlay != null) overlay.setVisibility(View.GONE);
        if (previewFullscreen) {
            View container = previewContainer;
            if (container != null) container.requestFocus();
        }
    }

    /**
     * Uses the focused view's window token, or the decor view's token when nothing has focus.
     */
    public final void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus == null) focus = getWindow().getDecorView();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Fetches in the background only when forced or when no live streams are cached. Otherwise the
     * lists are rebuilt from the repository at once. The refresh button is put into its loading
     * state and handed to ListLoadCallback.
     */
    public final void loadChannels(boolean force) {
        if (force || StreamRepository.liveStreams.isEmpty()) {
            TextView refreshButton = (TextView) findViewById(R.id.btn_refresh_live);
            setRefreshButtonState(refreshButton, true);
            BackgroundTasks.runAsync(this,
                    new ListLoadTask(2, force),
                    new ListLoadCallback(this, refreshButton, force, 2));
        } else {
            refreshChannels(force);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 41 is the request code of the global search.
        if (requestCode != 41) return;
        if (resultCode != RESULT_OK) return;
        if (data == null) return;

        // The returned channel id must match a stream in the live list; an unknown id is ignored.
        String channelId = data.getStringExtra("search_channel_id");
        if (channelId == null) return;

        Channel foundChannel = null;
        for (Object ch : (Iterable) StreamRepository.liveStreams) {
            if (Objects.equals(((Channel) ch).id, channelId)) {
                foundChannel = (Channel) ch;
                break;
            }
        }
        if (foundChannel == null) return;

        // From the dashboard, showSection hides it and shows the header before selecting the live
        // tab. Otherwise only the tab changes.
        if (dashboardVisible) {
            showSection(0);
        } else {
            selectTab(0);
        }

        Category category = null;
        for (Object cat : (Iterable) StreamRepository.liveCategories) {
            if (Objects.equals(((Category) cat).id, foundChannel.categoryId)) {
                category = (Category) cat;
                break;
            }
        }
        // A channel whose category is unknown falls back to the first category of the
        // live categories. If the channel is not in that group, the method returns after switching
        // groups without playing anything.
        if (category == null) {
            category = (Category) CollectionsKt.firstOrNull(StreamRepository.liveCategories);
        }
        if (category == null) return;

        // The group is selected first so that channels holds that group's list when the channel is
        // searched for below.
        selectedChannelGroup = category.id;
        channelGroupAdapter.notifyDataSetChanged();
        applyChannelGroup(category);

        int idx = -1;
        int i = 0;
        for (Object ch : channels) {
            if (Objects.equals(((Channel) ch).id, channelId)) {
                idx = i;
                break;
            }
            i++;
        }
        if (idx < 0) return;

        ListView lv = channelsList;
        lv.setSelection(idx);
        // The channel object is taken from the group list, the same list that switchChannel steps
        // through.
        currentChannel = (Channel) channels.get(idx);
        channelAdapter.notifyDataSetChanged();
        playChannel(currentChannel);

        lv = channelsList;
        // Focus is posted so the list has applied the selection before the FocusRunnable runs.
        lv.post(new FocusRunnable(this, idx));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check device mode
        String mode = AppPrefs.deviceMode();
        // Without a saved device mode, the mode picker opens and nothing below runs.
        if (mode == null) {
            startActivity(new Intent(this, DeviceSelectActivity.class));
            finish();
            return;
        }

        // Handle session ready intent
        if (savedInstanceState == null && !getIntent().getBooleanExtra("extra_session_ready", false)) {
            // A fresh start that lacks the session-ready extra drops any session and cached lists.
            // A recreated activity, with saved state, keeps them.
            PortalUtils.session = null;
            StreamRepository.reset();
        }

        // Check if username and password stored
        SharedPreferences prefs = AppPrefs.prefs;
        // A missing or empty username or password sends the user to login, and this activity
        // finishes.
        String username = prefs.getString("username", null);
        if (username == null || username.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        SharedPreferences passwordPrefs = AppPrefs.prefs;
        String password = passwordPrefs.getString("password", null);
        if (password == null || password.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // Determine if TV mode
        isTv = Objects.equals(AppPrefs.deviceMode(), "tv");

        // Set orientation
        int orientation;
        SharedPreferences devicePrefs = AppPrefs.prefs;
        // LANDSCAPE for "tv", SENSOR_LANDSCAPE for "tablet", and
        // PORTRAIT for anything else, including a missing value.
        if (Objects.equals(devicePrefs.getString("device_mode", null), "tv")) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            SharedPreferences tabletPrefs = AppPrefs.prefs;
            orientation = Objects.equals(tabletPrefs.getString("device_mode", null), "tablet") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(orientation);

        // The layout depends on isTv, and some views exist in only one layout, so many
        // findViewById results below may be null and are checked before use.
        if (isTv) PortalUtils.enableFullscreen(this);
        setContentView(isTv ? R.layout.activity_main_tv : R.layout.activity_main);

        headerBar = findViewById(R.id.header_bar);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        searchButton = (TextView) findViewById(R.id.btn_header_search);
        contentFrame = findViewById(R.id.main_content_frame);

        sectionLive = findViewById(R.id.section_live);
        sectionMovies = findViewById(R.id.section_movies);
        sectionSeries = findViewById(R.id.section_series);
        sectionVpn = findViewById(R.id.section_vpn);
        sectionSettings = findViewById(R.id.section_settings);

        bottomNavBar = findViewById(R.id.bottom_nav_bar);

        tabViews[0] = findViewById(R.id.tab_nav_live);
        tabViews[1] = findViewById(R.id.tab_nav_movies);
        tabViews[2] = findViewById(R.id.tab_nav_series);
        tabViews[3] = findViewById(R.id.tab_nav_vpn);
        tabViews[4] = findViewById(R.id.tab_nav_settings);

        tabLabels[0] = (TextView) findViewById(R.id.tv_tab_live);
        tabLabels[1] = (TextView) findViewById(R.id.tv_tab_movies);
        tabLabels[2] = (TextView) findViewById(R.id.tv_tab_series);
        tabLabels[3] = (TextView) findViewById(R.id.tv_tab_vpn);
        tabLabels[4] = (TextView) findViewById(R.id.tv_tab_settings);

        homeDashboard = findViewById(R.id.tv_home_dashboard);
        homeLiveCard = findViewById(R.id.card_tv_home_live);
        homeMoviesCard = findViewById(R.id.card_tv_home_movies);
        homeSeriesCard = findViewById(R.id.card_tv_home_series);

        liveCategoriesList = (ListView) findViewById(R.id.lv_live_categories);
        liveCategoriesLayout = (LinearLayout) findViewById(R.id.layout_live_categories);
        channelsList = (ListView) findViewById(R.id.lv_channels);
        channelsHeader = (TextView) findViewById(R.id.tv_live_channels_header);
        liveListsRow = findViewById(R.id.layout_live_lists_row);
        liveRightColumn = findViewById(R.id.layout_live_right_col);

        previewContainer = (ViewGroup) findViewById(R.id.preview_live_container);
        previewSurface = (SurfaceView) findViewById(R.id.vv_live_preview);
        previewPlaceholder = findViewById(R.id.layout_live_preview_placeholder);
        previewProgress = (ProgressBar) findViewById(R.id.pb_live_preview);
        previewBar = findViewById(R.id.layout_live_preview_bar);
        previewTitle = (TextView) findViewById(R.id.tv_live_preview_title);

        fullscreenOverlay = findViewById(R.id.layout_tv_live_fs_overlay);
        fsBackButton = (TextView) findViewById(R.id.btn_tv_fs_back);
        fsPlayPauseButton = (TextView) findViewById(R.id.btn_tv_fs_play_pause);
        fsTitle = (TextView) findViewById(R.id.tv_tv_fs_title);
        fsClock = (TextView) findViewById(R.id.tv_tv_fs_clock);
        fsEpgTime = (TextView) findViewById(R.id.tv_tv_fs_epg_time);
        fsEpgTitle = (TextView) findViewById(R.id.tv_tv_fs_epg_title);
        fsEpgProgress = (ProgressBar) findViewById(R.id.pb_tv_fs_epg_progress);
        fsEpgNext = (TextView) findViewById(R.id.tv_tv_fs_epg_next);

        epgBox = findViewById(R.id.layout_live_epg_box);
        previewEpgClock = (TextView) findViewById(R.id.tv_preview_epg_clock);
        previewNowTime = (TextView) findViewById(R.id.tv_preview_epg_now_time);
        previewNowTitle = (TextView) findViewById(R.id.tv_preview_epg_now_title);
        previewEpgProgress = (ProgressBar) findViewById(R.id.pb_preview_epg_progress);
        previewEpgList = (LinearLayout) findViewById(R.id.layout_preview_epg_list);

        movieSearchInput = (EditText) findViewById(R.id.et_search_movies);
        seriesSearchInput = (EditText) findViewById(R.id.et_search_series);
        movieSearchBar = findViewById(R.id.layout_movies_search_bar);
        seriesSearchBar = findViewById(R.id.layout_series_search_bar);

        // Hide VPN section elements
        View vpnTab = tabViews[3];
        // Tab 3 and its related controls are hidden, so the tab bar never reaches that section.
        if (vpnTab != null) vpnTab.setVisibility(View.GONE);

        View vpnNodesBtn = findViewById(R.id.btn_tv_home_vpn_nodes);
        if (vpnNodesBtn != null) vpnNodesBtn.setVisibility(View.GONE);

        View vpnBadge = findViewById(R.id.tv_header_vpn_badge);
        if (vpnBadge != null) vpnBadge.setVisibility(View.GONE);

        View vpnToggle = findViewById(R.id.badge_tv_vpn_toggle);
        if (vpnToggle != null) vpnToggle.setVisibility(View.GONE);

        View vpnAutoStart = findViewById(R.id.row_tv_vpn_auto_start);
        if (vpnAutoStart != null) vpnAutoStart.setVisibility(View.GONE);

        View speedtestBtn = findViewById(R.id.btn_tv_home_speedtest);
        // The speed-test button takes over the freed width: zero width, weight 1 and no start
        // margin make it fill the space left in its row. The cast expects a LinearLayout parent.
        if (speedtestBtn != null) {
            ViewGroup.LayoutParams lp = speedtestBtn.getLayoutParams();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lp;
            linearParams.width = 0;
            linearParams.weight = 1.0f;
            linearParams.setMarginStart(0);
            speedtestBtn.setLayoutParams(linearParams);
        }

        // The node list's parent container is hidden as a whole.
        View vpnNodesLayout = findViewById(R.id.layout_vpn_nodes_list);
        ViewParent parent = vpnNodesLayout != null ? vpnNodesLayout.getParent() : null;
        View parentView = parent instanceof View ? (View) parent : null;
        if (parentView != null) parentView.setVisibility(View.GONE);

        // Bind tab click listeners
        View[] tabs = tabViews;
        for (int i = 0, len = tabs.length; i < len; i++) {
            if (tabs[i] != null) {
                tabs[i].setOnClickListener(new SelectionClickListener(this, i, 1));
            }
        }

        View search = searchButton;
        if (search != null) {
            search.setOnClickListener(new MainClickListener(this, 20));
        }

        if (homeLiveCard != null) {
            homeLiveCard.setOnClickListener(new MainClickListener(this, 12));
        }
        if (homeMoviesCard != null) {
            homeMoviesCard.setOnClickListener(new MainClickListener(this, 13));
        }
        if (homeSeriesCard != null) {
            homeSeriesCard.setOnClickListener(new MainClickListener(this, 14));
        }

        View profileBtn = findViewById(R.id.btn_tv_home_profile);
        if (profileBtn != null) {
            profileBtn.setOnClickListener(new MainClickListener(this, 15));
        }

        View homeSpeedtestBtn = findViewById(R.id.btn_tv_home_speedtest);
        if (homeSpeedtestBtn != null) {
            homeSpeedtestBtn.setOnClickListener(new MainClickListener(this, 16));
        }

        View refreshLiveBtn = findViewById(R.id.btn_refresh_live);
        if (refreshLiveBtn != null) {
            refreshLiveBtn.setOnClickListener(new MainClickListener(this, 17));
        }
        View refreshMoviesBtn = findViewById(R.id.btn_refresh_movies);
        if (refreshMoviesBtn != null) {
            refreshMoviesBtn.setOnClickListener(new MainClickListener(this, 18));
        }
        View refreshSeriesBtn = findViewById(R.id.btn_refresh_series);
        if (refreshSeriesBtn != null) {
            refreshSeriesBtn.setOnClickListener(new MainClickListener(this, 19));
        }

        updateSyncLabels();

        // Setup ListView adapters
        ListView catList = liveCategoriesList;
        if (catList != null) {
            catList.setAdapter(channelGroupAdapter);
            catList.setOnItemClickListener(new ListItemClickListener(this, 2));
        }

        ListView channelList = channelsList;
        channelList.setAdapter(channelAdapter);

        channelList = channelsList;
        channelList.setOnItemClickListener(new ListItemClickListener(this, 3));

        AbsListView.OnScrollListener scrollListener = new ChannelListScrollListener(this);
        channelList = channelsList;
        channelList.setOnScrollListener(scrollListener);

        // TV-specific preview container
        if (isTv) {
            // On TV the preview container is made focusable and clickable so the D-pad can reach
            // it. hideFullscreenOverlay also moves focus to it in fullscreen.
            View container = previewContainer;
            if (container != null) container.setFocusable(true);
            container = previewContainer;
            if (container != null) container.setClickable(true);
            container = previewContainer;
            if (container != null) {
                container.setOnClickListener(new MainClickListener(this, 1));
            }
            updatePreviewClock();
        }

        if (fsBackButton != null) {
            fsBackButton.setOnClickListener(new MainClickListener(this, 2));
        }
        if (fsPlayPauseButton != null) {
            fsPlayPauseButton.setOnClickListener(new MainClickListener(this, 3));
        }

        // Channel zap buttons: view id paired with direction
        Pair[] zapButtons = new Pair[]{
            new Pair(R.id.btn_tv_fs_channel_up, -1),
            new Pair(R.id.btn_tv_fs_channel_down, 1)
        };

        // The zap buttons cannot take focus, so D-pad focus in the overlay moves only between the
        // back and play/pause buttons. The zap buttons still respond to clicks.
        for (Pair entry : Arrays.asList(zapButtons)) {
            int viewId = ((Number) entry.getFirst()).intValue();
            int direction = ((Number) entry.getSecond()).intValue();
            View btn = findViewById(viewId);
            if (btn != null) {
                btn.setFocusable(false);
                btn.setFocusableInTouchMode(false);
                btn.setOnClickListener(new SelectionClickListener(this, direction, 0));
            }
        }

        // Movie category adapters
        catList = (ListView) findViewById(R.id.lv_movies_categories);
        if (catList != null) {
            catList.setAdapter(movieCategoryAdapter);
            catList.setOnItemClickListener(new ListItemClickListener(this, 0));
        }
        GridView movieGrid = (GridView) findViewById(R.id.gv_movies);
        movieGrid.setAdapter(movieAdapter);
        movieGrid.setOnItemClickListener(new ListItemClickListener(this, 1));

        View clearMovies = findViewById(R.id.btn_clear_search_movies);
        if (clearMovies != null) {
            clearMovies.setOnClickListener(new MainClickListener(this, 0));
        }
        EditText movieInput = movieSearchInput;
        if (movieInput != null) {
            movieInput.addTextChangedListener(new SearchTextWatcher(0,
                    new MainActivityCallback(this, 2)));
        }

        // Series adapters
        catList = (ListView) findViewById(R.id.lv_series_categories);
        if (catList != null) {
            catList.setAdapter(seriesCategoryAdapter);
            catList.setOnItemClickListener(new ListItemClickListener(this, 4));
        }
        GridView seriesGrid = (GridView) findViewById(R.id.gv_series);
        seriesGrid.setAdapter(seriesAdapter);
        seriesGrid.setOnItemClickListener(new ListItemClickListener(this, 5));

        View clearSeries = findViewById(R.id.btn_clear_search_series);
        if (clearSeries != null) {
            clearSeries.setOnClickListener(new MainClickListener(this, 4));
        }
        EditText seriesInput = seriesSearchInput;
        if (seriesInput != null) {
            seriesInput.addTextChangedListener(new SearchTextWatcher(0,
                    new MainActivityCallback(this, 3)));
        }

        // Settings button listeners
        View changeMode = findViewById(R.id.btn_settings_change_device_mode);
        if (changeMode != null) {
            changeMode.setOnClickListener(new MainClickListener(this, 5));
        }

        View tsBtn = findViewById(R.id.btn_settings_stream_ts);
        if (tsBtn != null) {
            tsBtn.setOnClickListener(new MainClickListener(this, 6));
        }

        View hlsBtn = findViewById(R.id.btn_settings_stream_hls);
        if (hlsBtn != null) {
            hlsBtn.setOnClickListener(new MainClickListener(this, 7));
        }

        View checkUpdate = findViewById(R.id.btn_settings_check_update);
        if (checkUpdate != null) {
            checkUpdate.setOnClickListener(new MainClickListener(this, 8));
        }

        View logout = findViewById(R.id.btn_settings_logout);
        if (logout != null) {
            logout.setOnClickListener(new MainClickListener(this, 9));
        }

        View tvPair = findViewById(R.id.card_settings_tv_pair);
        if (tvPair != null) tvPair.setVisibility(View.GONE);

        // Global search buttons
        int[] searchIds = new int[]{
            R.id.btn_tv_home_search,
            R.id.btn_header_global_search
        };
        for (int searchId : searchIds) {
            View view = findViewById(searchId);
            if (view != null) {
                view.setOnClickListener(new MainClickListener(this, 10));
            }
        }

        View addAccount = findViewById(R.id.btn_settings_add_account);
        if (addAccount != null) {
            addAccount.setOnClickListener(new MainClickListener(this, 11));
        }

        Switch pipSwitch = (Switch) findViewById(R.id.switch_settings_live_pip);
        if (pipSwitch != null) {
            pipSwitch.setOnCheckedChangeListener(new PipToggleListener(this));
        }

        // TV starts on the dashboard. Other modes show the tab layout right away, on the live tab.
        if (isTv) {
            showHome();
        } else {
            if (homeDashboard != null) homeDashboard.setVisibility(View.GONE);
            if (headerBar != null) headerBar.setVisibility(View.VISIBLE);
            if (contentFrame != null) contentFrame.setVisibility(View.VISIBLE);
            if (bottomNavBar != null) bottomNavBar.setVisibility(View.VISIBLE);
            selectTab(0);
        }

        // Without a session, a TaskDispatcher(7) job runs first and its callback continues the
        // start-up. With a session, showAnnouncements runs at once.
        if (PortalUtils.session == null) {
            BackgroundTasks.runAsync(this,
                    new TaskDispatcher(7),
                    new MainActivityCallback(this, 1));
        } else {
            showAnnouncements();
        }
    }

    public final void scheduleSeriesSearch() {
        MainActivityAction task = seriesSearchTask;
        BackgroundTasks.mainHandler.removeCallbacks(task);
        EditText input = seriesSearchInput;
        Editable text = input != null ? input.getText() : null;
        // While the search text is non-null and not blank, filtering waits 250 ms and every
        // keystroke restarts the wait. Otherwise the list is filtered immediately.
        if (text != null && !StringsKt.isBlank(text)) {
            BackgroundTasks.mainHandler.postDelayed(task, 250L);
        } else {
            filterSeries();
        }
    }

    /**
     * With no terms, the list is chosen by category on the main thread. With terms,
     * ChannelFilterTask searches the whole series catalogue in the background, whatever the
     * category, and the callback receives this call's generation.
     */
    public final void filterSeries() {
        int generation = ++seriesSearchGeneration;
        EditText input = seriesSearchInput;
        Editable text = input != null ? input.getText() : null;
        String query = text != null ? text.toString() : null;
        ArrayList terms = splitSearchTerms(query);

        if (terms.isEmpty()) {
            String seriesCatId = seriesCategoryId;

            // The virtual ids are matched first. Any other value is taken as a real category id
            // and matched against each item's categoryId.
            switch (seriesCatId) {
                case "all":
                    List allItems = StreamRepository.seriesStreams;
                    setSeries(allItems);
                    break;

                case "__latest__":
                    TimestampComparator timestampComparator = new TimestampComparator(1);
                    // "__latest__" sorts the whole catalogue with TimestampComparator and passes
                    // 200 to CollectionsKt.take on the sorted list.
                    List sorted = CollectionsKt.sortedWith(StreamRepository.seriesStreams, timestampComparator);
                    setSeries(CollectionsKt.take(sorted, 200));
                    break;

                // Recent ids come from preferences through StreamRepository.splitCsv. The result
                // follows the saved order, ids no longer in the catalogue are skipped, and each id
                // costs a linear scan.
                case "__recent__":
                    SharedPreferences recentPrefs = AppPrefs.prefs;
                    String recentStr = recentPrefs.getString("recent_series", "");
                    ArrayList recentIds = StreamRepository.splitCsv(recentStr != null ? recentStr : "");

                    List recentSeries = new ArrayList();
                    for (Object id : recentIds) {
                        Object matchedItem = null;
                        for (Object item : (Iterable) StreamRepository.seriesStreams) {
                            if (Objects.equals(((SeriesItem) item).id, (String) id)) {
                                matchedItem = item;
                                break;
                            }
                        }
                        if (matchedItem != null) {
                            recentSeries.add(matchedItem);
                        }
                    }
                    setSeries(recentSeries);
                    break;

                default:
                    List filtered = new ArrayList();
                    for (Object item : (Iterable) StreamRepository.seriesStreams) {
                        if (Objects.equals(((SeriesItem) item).categoryId, seriesCatId)) {
                            filtered.add(item);
                        }
                    }
                    setSeries(filtered);
                    break;
            }
        } else {
            List streams = StreamRepository.seriesStreams;
            ChannelFilterTask task = new ChannelFilterTask(streams, terms, 0);
            BackgroundTasks.runAsync(this, task, new MainActivityListCallback(generation, this, 0));
        }
    }

    /**
     * Rebuilds one pill button per category in the layout. A null layout, absent from the current
     * layout file, makes the call do nothing.
     */
    public final void populateCategoryButtons(LinearLayout layout, List categories,
                                              Function0 selectedId, Function1 onSelect) {
        if (layout == null) return;
        layout.removeAllViews();

        int horizontalPadding = dp(16);
        int verticalPadding = dp(10);

        for (Object cat : categories) {
            Category category = (Category) cat;
            TextView button = new TextView(this);
            button.setText(category.name);
            button.setTextSize(14.0f);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setGravity(Gravity.CENTER);
            button.setMinHeight(dp(42));
            button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            button.setFocusable(true);

            // Selection is read once, when the buttons are built. A new selection is drawn only
            // when the buttons are rebuilt.
            boolean isSelected = Objects.equals(category.id, selectedId.invoke());
            button.setTextColor(Color.parseColor(isSelected ? "#130F0E" : "#D9D4D3"));
            button.setBackgroundResource(isSelected ? R.drawable.bg_pill_active : R.drawable.bg_pill_inactive);

            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, dp(10), 0);
            button.setLayoutParams(lp);

            // The click action receives the same layout, category list and selection supplier as
            // this call, along with the chosen category and onSelect.
            button.setOnClickListener(new CategoryClickAction(onSelect, category,
                    this, layout, categories, selectedId));
            layout.addView(button);
        }
    }

    /**
     * Removing before posting leaves at most one hide pending, 3800 ms after the latest call.
     */
    public final void scheduleHideOverlay() {
        MainActivityAction task = hideOverlayTask;
        BackgroundTasks.mainHandler.removeCallbacks(task);
        BackgroundTasks.mainHandler.postDelayed(task, 3800L);
    }

    /**
     * Saves the format and redraws the settings. On the live tab it then replays the current
     * channel, and playChannel returns at once when not on TV.
     */
    public final void setLiveFormat(String format) {
        SharedPreferences prefs = AppPrefs.prefs;
        prefs.edit().putString("live_format", format).apply();
        updateSettingsTexts();

        String msg = format.equals("ts")
                ? "Formato impostato: MPEG-TS (.ts)"
                : "Formato impostato: HLS (.m3u8)";
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        if (currentChannel != null && currentTab == 0) {
            playChannel(currentChannel);
        }
    }

    /**
     * The buttons are rebuilt so the new selection is drawn, since they read it only when built.
     * Filtering then runs at once, or after 250 ms if the search box holds text.
     */
    public final void selectMovieCategory(String categoryId) {
        movieCategoryId = categoryId;
        movieCategoryAdapter.notifyDataSetChanged();
        populateCategoryButtons(
                (LinearLayout) findViewById(R.id.layout_movies_categories),
                StreamRepository.vodCategories,
                new MainActivityCallback(this, 6),
                new MainActivityCallback(this, 7));
        scheduleMovieSearch();
    }

    /**
     * Same flow as selectMovieCategory, for the series buttons and grid.
     */
    public final void selectSeriesCategory(String categoryId) {
        seriesCategoryId = categoryId;
        seriesCategoryAdapter.notifyDataSetChanged();
        populateCategoryButtons(
                (LinearLayout) findViewById(R.id.layout_series_categories),
                StreamRepository.seriesCategories,
                new MainActivityCallback(this, 4),
                new MainActivityCallback(this, 5));
        scheduleSeriesSearch();
    }

    /**
     * Returns the first cached programme with start <= now < stop. It returns null when the
     * channel has no cache entry, the list is null, or nothing is on air. Example: with
     * 20:00–21:00 and 21:00–22:00 cached, at exactly 21:00 the second is returned, because stop is
     * exclusive.
     */
    public final Programme findCurrentEpg(Channel channel) {
        long now = System.currentTimeMillis();
        Pair cached = (Pair) epgCache.get(channel.id);
        if (cached != null) {
            List programs = (List) cached.getSecond();
            if (programs != null) {
                for (Object program : programs) {
                    Programme epg = (Programme) program;
                    if (epg.start <= now && epg.stop > now) {
                        return epg;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Releases and forgets the player and hides the spinner. The surface, title bar and
     * currentChannel stay as they are, so playChannel can start the same channel again.
     */
    public final void stopPreview() {
        PlaybackController ctrl = playback;
        if (ctrl != null) ctrl.release();
        playback = null;
        View progress = previewProgress;
        if (progress != null) progress.setVisibility(View.GONE);
    }

    /**
     * Builds one row per saved account: a name pill, marked in use when its username matches the
     * stored one ignoring case, and a delete button. Sizes are density times a number, truncated,
     * not rounded as in dp.
     */
    public final void populateAccounts() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_settings_accounts);
        if (layout == null) return;
        layout.removeAllViews();

        float density = getResources().getDisplayMetrics().density;
        SharedPreferences prefs = AppPrefs.prefs;
        String currentUsername = prefs.getString("username", null);
        ArrayList savedAccounts = PortalUtils.loadSavedAccounts();

        for (Object accountObj : savedAccounts) {
            SavedAccount account = (SavedAccount) accountObj;
            boolean isCurrent = StringsKt.equals(account.username, currentUsername, false);

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0, 0, 0, (int) (8 * density));
            row.setLayoutParams(rowParams);

            TextView nameView = new TextView(this);
            String displayName = account.username;
            nameView.setText("\ud83d\udc64 " + displayName
                    + (isCurrent ? "  \u2022  In uso" : ""));
            nameView.setTextSize(14.0f);
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            nameView.setTextColor(Color.parseColor(isCurrent ? "#130F0E" : "#D9D4D3"));
            nameView.setBackgroundResource(isCurrent ? R.drawable.bg_pill_active : R.drawable.bg_pill_inactive);
            int textPadH = (int) (16 * density);
            nameView.setPadding(textPadH, 0, textPadH, 0);
            nameView.setFocusable(true);
            nameView.setClickable(true);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, (int) (46 * density), 1.0f);
            nameView.setLayoutParams(nameParams);
            // The name pill gets a click and a long-click listener, and the delete button a click
            // listener, each built with the account and whether it is the current one.
            nameView.setOnClickListener(new AccountClickListener(isCurrent, this, account));
            nameView.setOnLongClickListener(new AccountLongClickListener(this, account, isCurrent));

            TextView deleteBtn = new TextView(this);
            deleteBtn.setText("\ud83d\uddd1");
            deleteBtn.setTextSize(16.0f);
            deleteBtn.setGravity(Gravity.CENTER);
            deleteBtn.setBackgroundResource(R.drawable.bg_pill_inactive);
            deleteBtn.setFocusable(true);
            deleteBtn.setClickable(true);
            deleteBtn.setContentDescription("Elimina account");
            ViewGroup.MarginLayoutParams deleteParams = new LinearLayout.LayoutParams((int) (52 * density), (int) (46 * density));
            deleteParams.setMargins((int) (8 * density), 0, 0, 0);
            deleteBtn.setLayoutParams(deleteParams);
            deleteBtn.setOnClickListener(new AccountClickListener(this, account, isCurrent));

            row.addView(nameView);
            row.addView(deleteBtn);
            layout.addView(row);
        }
    }

    public final void confirmDeleteAccount(String username, boolean isCurrent) {
        // The account in use cannot be removed; only an explanation is shown. Any other account
        // goes through AppPrefs.confirmRemoveAccount with a TaskDispatcher2 callback.
        if (isCurrent) {
            new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Dialog_Alert)
                    .setMessage("L'account in uso non si pu\u00f2 eliminare. "
                            + "Passa prima a un altro account.")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }
        AppPrefs.confirmRemoveAccount(this, username, new TaskDispatcher2(6, username, this));
    }

    public final void confirmExit() {
        Dialog dialog = exitDialog;
        // Returns while an earlier exit dialog is still showing, so repeated Back presses open
        // only one.
        if (dialog != null && dialog.isShowing()) return;
        AlertDialog d = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle("Vuoi chiudere l'app?")
                .setNegativeButton("No", null)
                .setPositiveButton("S\u00ec", new ExitClickListener(1, this))
                .create();
        d.setOnShowListener(new DialogShowListener(d, 1));
        exitDialog = d;
        d.show();
    }

    /**
     * Same 250 ms wait as scheduleSeriesSearch, for the movie search box.
     */
    public final void scheduleMovieSearch() {
        MainActivityAction task = movieSearchTask;
        BackgroundTasks.mainHandler.removeCallbacks(task);
        EditText input = movieSearchInput;
        Editable text = input != null ? input.getText() : null;
        if (text != null && !StringsKt.isBlank(text)) {
            BackgroundTasks.mainHandler.postDelayed(task, 250L);
        } else {
            filterMovies();
        }
    }

    /**
     * Same structure as filterSeries, with the movie catalogue and the recent_movies key. A
     * category id that matches none of the virtual ids falls through the switch to the
     * per-category filter.
     */
    public final void filterMovies() {
        int generation = ++movieSearchGeneration;
        EditText input = movieSearchInput;
        Editable text = input != null ? input.getText() : null;
        String query = text != null ? text.toString() : null;
        ArrayList terms = splitSearchTerms(query);

        if (terms.isEmpty()) {
            String movieCat = movieCategoryId;
            switch (movieCat) {
                case "all":
                    setMovies(StreamRepository.vodStreams);
                    return;
                case "__latest__":
                    TimestampComparator timestampComparator = new TimestampComparator(0);
                    List sorted = CollectionsKt.sortedWith(StreamRepository.vodStreams, timestampComparator);
                    setMovies(CollectionsKt.take(sorted, 200));
                    return;
                case "__recent__":
                    SharedPreferences prefs = AppPrefs.prefs;
                    String recent = prefs.getString("recent_movies", "");
                    ArrayList recentIds = StreamRepository.splitCsv(recent != null ? recent : "");
                    List recentMovies = new ArrayList();
                    for (Object idObj : recentIds) {
                        Object item = null;
                        for (Object mObj : (Iterable) StreamRepository.vodStreams) {
                            if (Objects.equals(((Movie) mObj).id, (String) idObj)) {
                                item = mObj;
                                break;
                            }
                        }
                        if (item != null) recentMovies.add(item);
                    }
                    setMovies(recentMovies);
                    return;
            }

            List filtered = new ArrayList();
            for (Object m : (Iterable) StreamRepository.vodStreams) {
                if (Objects.equals(((Movie) m).categoryId, movieCat)) {
                    filtered.add(m);
                }
            }
            setMovies(filtered);
        } else {
            List streams = StreamRepository.vodStreams;
            ChannelFilterTask task = new ChannelFilterTask(streams, terms, 1);
            BackgroundTasks.runAsync(this, task, new MainActivityListCallback(generation, this, 1));
        }
    }

    public final void showSection(int section) {
        // Only sections 0 to 2 are remembered for the dashboard's focus, so opening settings (4)
        // leaves homeSelection unchanged. The bottom bar stays hidden on this dashboard path.
        if (section >= 0 && section < 3) homeSelection = section;
        dashboardVisible = false;
        if (homeDashboard != null) homeDashboard.setVisibility(View.GONE);
        if (headerBar != null) headerBar.setVisibility(View.VISIBLE);
        if (contentFrame != null) contentFrame.setVisibility(View.VISIBLE);
        if (bottomNavBar != null) bottomNavBar.setVisibility(View.GONE);
        selectTab(section);
        BackgroundTasks.mainHandler.post(new FocusRunnable(section, this));
    }

    public final void loadSeries(boolean force) {
        // Fetches when forced or when no series are cached, showing the loading views. Otherwise
        // the categories are rebound and the stored category is applied again, which filters the
        // grid.
        if (force || StreamRepository.seriesStreams.isEmpty()) {
            TextView refreshButton = (TextView) findViewById(R.id.btn_refresh_series);
            setRefreshButtonState(refreshButton, true);
            View progressBar = findViewById(R.id.pb_series_loading);
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            View loadingText = findViewById(R.id.tv_series_loading);
            if (loadingText != null) loadingText.setVisibility(View.VISIBLE);
            BackgroundTasks.runAsync(this,
                    new ListLoadTask(0, force),
                    new ListLoadCallback(this, refreshButton, force, 0));
        } else {
            seriesCategoryAdapter.items = StreamRepository.seriesCategories;
            seriesCategoryAdapter.notifyDataSetChanged();
            selectSeriesCategory(seriesCategoryId);
        }
    }

    public final void loadMovies(boolean force) {
        // Same flow as loadSeries, for movies. selectTab calls this when the category adapter is
        // empty, while the fetch decision here checks the stream list.
        if (force || StreamRepository.vodStreams.isEmpty()) {
            TextView refreshButton = (TextView) findViewById(R.id.btn_refresh_movies);
            setRefreshButtonState(refreshButton, true);
            View progressBar = findViewById(R.id.pb_movies_loading);
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            View loadingText = findViewById(R.id.tv_movies_loading);
            if (loadingText != null) loadingText.setVisibility(View.VISIBLE);
            BackgroundTasks.runAsync(this,
                    new ListLoadTask(1, force),
                    new ListLoadCallback(this, refreshButton, force, 1));
        } else {
            movieCategoryAdapter.items = StreamRepository.vodCategories;
            movieCategoryAdapter.notifyDataSetChanged();
            selectMovieCategory(movieCategoryId);
        }
    }
}
