/*
 * Robolectric tests for MainActivity's live, movie and series lists, loaded from the portal the
 * tests run against. start() launches the screen with saved credentials and blocks until all three
 * lists are loaded. The helpers then click pills, lay out lists, type into search fields and read
 * back titles through the activity's fields and StreamRepository's static lists. Loading and
 * searching run off the main thread, so the tests alternate between idling the main looper and
 * polling with waitFor. StreamRepository and AppPrefs are shared statics, and setUp resets them
 * before every test.
 */
package tv.legend.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.legend.player.LoginActivityTest.waitFor;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.iptv.portal.PortalUtils;
import app.ui.Category;
import app.ui.Channel;
import app.ui.Movie;
import app.ui.SeriesItem;
import app.ui.StreamRepository;

/** The main screen's live, movie and series lists, loaded from the stand-in portal and its device copy. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Regex for a sync label dated today: the escaped prefix, then a two-digit hour and minute,
     * e.g. "Agg. Oggi 09:05".
     */
    private static final String TODAY = "Agg\\. Oggi \\d\\d:\\d\\d";

    @Before
    public void setUp() {
        // Each test starts in the phone layout; the TV test resets again to "tv" before it calls
        // start.
        LoginActivityTest.reset("mobile");
        // Empties the shared lists so that start's wait condition is met by this test's load, not
        // by lists left over from an earlier test.
        StreamRepository.reset();
        // commit writes synchronously, so the credentials are saved before the activity reads them
        // during setup.
        app.ui.AppPrefs.prefs.edit().putString("username", "mario").putString("password", "rossi123").commit();
    }

    /** A cold start of the main screen with the saved login; returns once every list is loaded and shown. */
    private static ActivityController<MainActivity> start() throws Exception {
        // Drops any session left by an earlier start, so every start begins without one.
        PortalUtils.session = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();
        // Polls until movies and series are filled and the live header has text; the header is
        // only set once the live list has been shown.
        waitFor(() -> !StreamRepository.vodStreams.isEmpty() && !StreamRepository.seriesStreams.isEmpty()
                && activity.channelsHeader.getText().length() > 0);
        return controller;
    }

    private static ShadowLooper main() {
        return shadowOf(Looper.getMainLooper());
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /** Clicks the pill with this label in a category row. */
    private static void pill(MainActivity activity, int row, String label) {
        // The label must match exactly, emoji included. After the click the main looper is idled
        // so the filtered list and header are updated before the caller asserts.
        ViewGroup pills = activity.findViewById(row);
        for (int i = 0; i < pills.getChildCount(); i++) {
            if (((TextView) pills.getChildAt(i)).getText().toString().equals(label)) {
                pills.getChildAt(i).performClick();
                main().idle();
                return;
            }
        }
        // Fails the test at once when no pill carries the label, instead of asserting on an
        // unfiltered list.
        throw new AssertionError("no pill " + label);
    }

    private static List<String> pillLabels(MainActivity activity, int row) {
        ViewGroup pills = activity.findViewById(row);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pills.getChildCount(); i++) {
            out.add(((TextView) pills.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static List<String> titles(List items) {
        List<String> out = new ArrayList<>();
        for (Object item : items) {
            // Each item is read as a Movie or SeriesItem title and otherwise as a Channel name, so
            // any other type throws ClassCastException.
            out.add(item instanceof Movie ? ((Movie) item).title : item instanceof SeriesItem ? ((SeriesItem) item).title : ((Channel) item).name);
        }
        return out;
    }

    /** The visible rows of a list, laid out at phone size. */
    private static View row(AbsListView list, int position) {
        // A ListView or GridView creates child views only once it has been measured and laid out,
        // so it is laid out at 720 by 1600 pixels before a row is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        // Children are indexed from the first visible position; a position off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void type(EditText field, String text) {
        // setText fires the field's text listeners just as typing does, so the search delay is
        // measured from this call.
        field.setText(text);
    }

    @Test
    public void liveGroupsHeaderAndRowsWithLogoInitialsAndCurrentProgramme() throws Exception {
        MainActivity activity = start().get();
        // The first pill shows every channel, and the live groups follow it.
        assertEquals(List.of("Tutti", "Italia", "Sport", "Notizie"), pillLabels(activity, R.id.layout_live_categories));
        // The header is the chosen group's name in capitals followed by its channel count; "Tutti"
        // shows as "TUTTI I CANALI".
        assertEquals("TUTTI I CANALI (7)", activity.channelsHeader.getText().toString());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_live_last_sync).getText().toString().matches(TODAY));

        pill(activity, R.id.layout_live_categories, "Italia");
        assertEquals("ITALIA (3)", activity.channelsHeader.getText().toString());
        assertEquals(List.of("Rai Uno HD", "Canale Cinque", "Italia Tre"), titles(activity.channels));
        ListView list = activity.channelsList;
        // each bound row asks for its programme guide; the rows then show the programme on air now
        waitFor(() -> row(list, 0).findViewById(R.id.tv_channel_cat).getVisibility() == View.VISIBLE
                && row(list, 1).findViewById(R.id.tv_channel_cat).getVisibility() == View.VISIBLE);
        View rai = row(list, 0);
        assertEquals(View.VISIBLE, rai.findViewById(R.id.iv_channel_logo).getVisibility());
        assertEquals(View.GONE, rai.findViewById(R.id.tv_channel_icon).getVisibility());
        // A programme line is a start and end time on the hour or half hour, a bullet, then one of
        // the guide's titles.
        assertTrue(text(rai, R.id.tv_channel_cat).getText().toString().matches(
                "\\d\\d:[03]0 - \\d\\d:[03]0 • (Telegiornale|Linea Verde|Il Paradiso delle Signore|Techetechetè)"));
        View canale = row(list, 1);
        assertEquals(View.GONE, canale.findViewById(R.id.iv_channel_logo).getVisibility());
        // Without a logo the row shows an icon with the name's first two letters in capitals:
        // "Canale Cinque" gives "CA".
        assertEquals("CA", text(canale, R.id.tv_channel_icon).getText().toString());
        // a channel without a guide shows no programme line
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_channel_cat).getVisibility());
    }

    @Test
    public void phoneChannelClickOpensTheLivePlayerWithThatGroup() throws Exception {
        MainActivity activity = start().get();
        pill(activity, R.id.layout_live_categories, "Sport");
        assertEquals("SPORT (2)", activity.channelsHeader.getText().toString());
        // Position 1 in the Sport group is its second channel, so the intent carries that
        // channel's stream id.
        activity.channelsList.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("202", started.getStringExtra("extra_stream_id"));
        // selectedChannels holds the whole group on screen, in list order, not just the clicked
        // channel.
        assertEquals(List.of("Sport Uno", "Sport Due"), titles(StreamRepository.selectedChannels));
        // the group list stays a list of categories
        assertTrue(StreamRepository.liveCategories.get(1) instanceof Category);
    }

    @Test
    public void moviesAndSeriesByCategoryLatestAndRecent() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.tab_nav_movies).performClick();
        main().idle();
        // After "Tutti" come the built-in "latest" and "recently watched" pills, then the movie
        // categories.
        assertEquals(List.of("Tutti", "🆕 Ultimi aggiunti", "🕒 Visti recentemente", "Azione", "Commedia", "Animazione"),
                pillLabels(activity, R.id.layout_movies_categories));
        assertEquals(7, activity.movies.size());
        pill(activity, R.id.layout_movies_categories, "Commedia");
        assertEquals(List.of("Il Caffè degli Amici", "Amici per Sempre", "Vacanze in Città"), titles(activity.movies));
        // a card without a genre names the chosen category
        View card = row((AbsListView) activity.findViewById(R.id.gv_movies), 1);
        assertEquals("Amici per Sempre", text(card, R.id.tv_media_title).getText().toString());
        assertEquals("Commedia", text(card, R.id.tv_media_sub).getText().toString());

        pill(activity, R.id.layout_movies_categories, "🆕 Ultimi aggiunti");
        // newest "added" first; a movie without a date comes last
        assertEquals(List.of("Amici per Sempre", "Il Drago Blu", "Notte a Roma", "Il Caffè degli Amici", "Vacanze in Città",
                "La Grande Fuga", "Piccoli Eroi"), titles(activity.movies));

        // recent_movies is a comma list with the newest id first. Id 9999 has no movie and is
        // skipped, and the others keep the saved order, 1006 before 1001. It is written after the
        // screen is built, so the pill reads it when clicked.
        app.ui.AppPrefs.prefs.edit().putString("recent_movies", "1006,9999,1001").commit();
        pill(activity, R.id.layout_movies_categories, "🕒 Visti recentemente");
        assertEquals(List.of("Il Drago Blu", "La Grande Fuga"), titles(activity.movies));

        activity.findViewById(R.id.tab_nav_series).performClick();
        main().idle();
        // Series get the same pill row as movies, including "Ultimi aggiunti", here ordered newest
        // first.
        assertEquals(4, activity.series.size());
        pill(activity, R.id.layout_series_categories, "Gialli");
        assertEquals(List.of("Il Commissario Bianchi", "Ombre sul Lago"), titles(activity.series));
        pill(activity, R.id.layout_series_categories, "🆕 Ultimi aggiunti");
        assertEquals(List.of("Il Commissario Bianchi", "Amiche di Città", "Le Strade di Napoli", "Ombre sul Lago"), titles(activity.series));
    }

    @Test
    public void textSearchWaitsForTypingDropsStaleResultsAndSaysWhenEmpty() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.tab_nav_movies).performClick();
        main().idle();
        EditText field = activity.findViewById(R.id.et_search_movies);
        type(field, "caffe amici");
        // After 200 ms the list is still the full seven, so the search waits for a pause in
        // typing. The 50 ms that follow let it start, and its result arrives from another thread,
        // hence waitFor.
        main().idleFor(Duration.ofMillis(200));
        assertEquals(7, activity.movies.size());
        main().idleFor(Duration.ofMillis(50));
        waitFor(() -> activity.movies.size() == 1);
        // The query matches without the accent and with a word between its two terms.
        assertEquals("Il Caffè degli Amici", ((Movie) activity.movies.get(0)).title);

        // a search still running when the field is cleared must not replace the full list
        type(field, "amici");
        // Runs main-looper tasks one at a time until movieSearchGeneration moves, meaning the
        // delayed search for "amici" has begun. Clearing the field must then win over that
        // search's result.
        int generation = activity.movieSearchGeneration;
        while (activity.movieSearchGeneration == generation) {
            main().runToNextTask();
        }
        type(field, "");
        // Clearing restores all seven movies at once, with no delay.
        assertEquals(7, activity.movies.size());
        // The real sleep lets the background search finish, and idling then delivers any result it
        // posted; the count must stay seven because that result is dropped.
        Thread.sleep(300);
        main().idle();
        assertEquals(7, activity.movies.size());

        type(field, "zzz");
        main().idleFor(Duration.ofMillis(250));
        waitFor(() -> activity.movies.isEmpty());
        // An empty result shows the "no movies" text rather than a blank grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_movies_empty).getVisibility());

        activity.findViewById(R.id.tab_nav_series).performClick();
        main().idle();
        // An upper-case query still finds the mixed-case title.
        type(activity.findViewById(R.id.et_search_series), "AMICHE");
        main().idleFor(Duration.ofMillis(250));
        waitFor(() -> activity.series.size() == 1);
        assertEquals("Amiche di Città", ((SeriesItem) activity.series.get(0)).title);
    }

    @Test
    public void refreshButtonsReloadFromTheServerAndUpdateTheSyncLabels() throws Exception {
        MainActivity activity = start().get();
        TextView button = activity.findViewById(R.id.btn_refresh_live);
        TextView label = activity.findViewById(R.id.tv_live_last_sync);
        // Ages the live device copy by a day (86 400 000 ms), so the today check after the refresh
        // cannot pass on the copy written at start.
        PortalUtils.getCacheFile("get_live_streams").setLastModified(System.currentTimeMillis() - 86400000L);
        button.performClick();
        assertEquals("⏳ Aggiornamento...", button.getText().toString());
        // The button is disabled and shows the progress text while loading; it being enabled again
        // is what waitFor uses as the end.
        assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
        assertEquals("🔄 Aggiorna Lista", button.getText().toString());
        assertTrue(label.getText().toString().matches(TODAY));
        assertEquals("Lista canali aggiornata", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tab_nav_movies).performClick();
        main().idle();
        PortalUtils.getCacheFile("get_vod_streams").setLastModified(System.currentTimeMillis() - 86400000L);
        TextView movies = activity.findViewById(R.id.btn_refresh_movies);
        movies.performClick();
        waitFor(movies::isEnabled);
        assertEquals("Lista film aggiornata", ShadowToast.getTextOfLatestToast());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_movies_last_sync).getText().toString().matches(TODAY));
    }

    @Test
    public void secondStartReadsTheDeviceCopy() throws Exception {
        // The first start loads from the server. Destroying it and resetting the repository makes
        // the second start fill the lists from the copy kept on the device.
        start().pause().stop().destroy();
        StreamRepository.reset();
        MainActivity activity = start().get();
        assertEquals("TUTTI I CANALI (7)", activity.channelsHeader.getText().toString());
        // a tab or line break in a cell would split its row: the copy keeps the row with a space
        assertTrue(titles(StreamRepository.liveStreams).contains("Meteo TV"));
        pill(activity, R.id.layout_live_categories, "Notizie");
        assertEquals(List.of("News 24", "Meteo TV"), titles(activity.channels));
        // Index 4 of the movie list; its genre, extension and added time in seconds come back from
        // the copy unchanged.
        Movie holiday = (Movie) StreamRepository.vodStreams.get(4);
        assertEquals("Commedia Romantico", holiday.genre);
        assertEquals("avi", holiday.extension);
        assertEquals(1700000200L, holiday.added);
        SeriesItem lake = (SeriesItem) StreamRepository.seriesStreams.get(3);
        assertEquals("Un mistero in due righe. Seconda riga.", lake.plot);
        // A series with no date reads back as 0, and one with no poster as null.
        assertEquals(0L, lake.added);
        assertEquals(null, lake.poster);
    }

    @Test
    public void aCopyTwelveHoursOldIsRefreshedInTheBackground() throws Exception {
        start().pause().stop().destroy();
        // Ages the live copy by 13 hours (13 × 3 600 000 ms), past twelve, so the second start
        // shows the copy and then fetches again.
        PortalUtils.getCacheFile("get_live_streams").setLastModified(System.currentTimeMillis() - 13 * 3600000L);
        StreamRepository.reset();
        MainActivity activity = start().get();
        // The server's channel name holds a real tab, while the copy holds a space, so seeing the
        // tab proves the server list replaced the copy and was shown.
        waitFor(() -> titles(StreamRepository.liveStreams).contains("Meteo\tTV")
                && ((TextView) activity.findViewById(R.id.tv_live_last_sync)).getText().toString().matches(TODAY));
        assertTrue(titles(activity.channels).contains("Meteo\tTV"));
    }

    @Test
    public void cardsOpenTheDetailScreen() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.tab_nav_movies).performClick();
        main().idle();
        // Item 1 of the full movie grid is movie 1002; extra_movie is true for a movie and false
        // for a series.
        activity.<AbsListView>findViewById(R.id.gv_movies).performItemClick(null, 1, 1);
        Intent movie = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("1002", movie.getStringExtra("extra_id"));
        assertTrue(movie.getBooleanExtra("extra_movie", false));
        activity.findViewById(R.id.tab_nav_series).performClick();
        main().idle();
        activity.<AbsListView>findViewById(R.id.gv_series).performItemClick(null, 0, 0);
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals("501", series.getStringExtra("extra_id"));
        assertFalse(series.getBooleanExtra("extra_movie", true));
    }

    @Test
    public void tvListsCategoriesAndOpensTheSearchBarWithTheKeyboard() throws Exception {
        // Overrides setUp's phone mode; the TV layout opens on a dashboard and lists categories in
        // a ListView instead of pill rows.
        LoginActivityTest.reset("tv");
        MainActivity activity = start().get();
        assertEquals(View.VISIBLE, activity.homeDashboard.getVisibility());
        activity.homeMoviesCard.performClick();
        main().idle();
        ListView categories = activity.findViewById(R.id.lv_movies_categories);
        // The six rows match the phone's movie pills.
        assertEquals(6, categories.getAdapter().getCount());
        // Row 5 is the last category; choosing it filters the grid and stores its id, 12, in
        // movieCategoryId.
        categories.performItemClick(null, 5, 5);
        assertEquals(List.of("Il Drago Blu", "Piccoli Eroi"), titles(activity.movies));
        assertEquals("12", activity.movieCategoryId);
        // getView builds fresh rows so the chosen row's text colour can be compared with another
        // row's.
        TextView chosen = (TextView) categories.getAdapter().getView(5, null, categories);
        TextView other = (TextView) categories.getAdapter().getView(4, null, categories);
        assertTrue(chosen.getCurrentTextColor() != other.getCurrentTextColor());

        activity.searchButton.performClick();
        main().idle();
        EditText field = activity.findViewById(R.id.et_search_movies);
        assertEquals(View.VISIBLE, activity.movieSearchBar.getVisibility());
        assertEquals("✕ Chiudi", activity.searchButton.getText().toString());
        assertTrue(field.hasFocus());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening the bar focuses its field and raises the soft keyboard.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        activity.findViewById(R.id.btn_clear_search_movies).performClick();
        // The clear button also closes the bar.
        assertEquals(View.GONE, activity.movieSearchBar.getVisibility());
    }
}
