/*
 * Checks SearchActivity's combined search over the live, movie and series lists held in
 * StreamRepository. login gives a fresh server, empty lists, a session and a device mode.
 * loadCatalogue fills the lists through the app's own job, and open loads them before building the
 * activity. The results area is read back through texts (headers and messages) and cards (the card
 * rows). search types a query, lets the 300 ms input delay pass, then waits for the background
 * answer. Stale and failed answers are fed to SearchResultHandler directly, with a search number
 * below or equal to the activity's searchCount.
 */
package tv.legend.player;

import static tv.legend.player.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import f2.BoxedResult;
import kotlin.Result;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.AccountSession;
import app.data.TaskDispatcher;
import app.iptv.portal.PortalUtils;
import app.ui.AppPrefs;
import app.ui.Channel;
import app.ui.Portal;
import app.ui.SearchResultHandler;
import app.ui.StreamRepository;
import standin.StandInServer;

/** Global search against the stand-in portal's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** A logged-in session on the first stand-in portal, empty lists and the given device mode. */
    static void login(String deviceMode) {
        // Waits for earlier background jobs before the repository is reset and the session
        // replaced.
        LoginActivityTest.awaitBackgroundJobs();
        StandInServer.start();
        StreamRepository.reset();
        PortalUtils.session = new AccountSession(new Portal(StandInServer.FIRST_PORTAL), "mario", "rossi123");
        // The device mode decides what a channel card does: open the live player on "mobile", or
        // return a result on "tv".
        AppPrefs.prefs.edit().clear().putString("device_mode", deviceMode).commit();
    }

    /** The texts shown in the results area: messages and section headers. */
    private static List<String> texts(SearchActivity activity) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < activity.results.getChildCount(); i++) {
            // Only TextView children are headers or messages. Card rows are other view groups and
            // are skipped.
            if (activity.results.getChildAt(i) instanceof TextView) {
                out.add(((TextView) activity.results.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    /** The cards of a result section (0 live, 1 movies, 2 series when all three are shown). */
    private static ViewGroup cards(SearchActivity activity, int section) {
        // Children alternate between a header and its row. Section 1, for example, is child 3, and
        // that row's first child holds the cards.
        return (ViewGroup) ((ViewGroup) activity.results.getChildAt(section * 2 + 1)).getChildAt(0);
    }

    /** Loads the three lists through the app's catalogue job. */
    static void loadCatalogue() {
        // Runs the catalogue job on the calling thread. The assert stops a test early if any list
        // came back empty.
        new TaskDispatcher(8).invoke();
        assertFalse(StreamRepository.liveStreams.isEmpty() || StreamRepository.vodStreams.isEmpty() || StreamRepository.seriesStreams.isEmpty());
    }

    /** Types the query and waits for the answer to replace "Ricerca in corso…". */
    private static void search(SearchActivity activity, String query) throws InterruptedException {
        activity.field.setText(query);
        // 300 ms moves the clock past the input delay, so the search starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> !texts(activity).isEmpty() && !texts(activity).get(0).equals("Ricerca in corso…"));
    }

    private static SearchActivity open() {
        loadCatalogue();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Before
    public void setUp() {
        login("mobile");
    }

    @Test
    public void matchesInAllThreeListsShowThreeSectionsWithCounts() throws Exception {
        // Only create runs here and loadCatalogue is not called, so the lists are still empty when
        // the query is typed.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).create().get();
        // typed while the empty lists are loading: the search runs once they are in
        activity.field.setText("ra");
        waitFor(() -> !texts(activity).isEmpty() && !texts(activity).get(0).equals("Ricerca in corso…"));
        // Each header carries its count, with "risultato" for one and "risultati" for more.
        assertEquals(List.of("\ud83d\udcfa DIRETTA · 1 risultato", "\ud83c\udfac FILM · 2 risultati", "\ud83c\udf7f SERIE · 1 risultato"), texts(activity));
        // a channel tile without a logo shows the first two letters; cards carry title, rating and first genre
        assertEquals("Rai Uno HD", ((TextView) ((ViewGroup) cards(activity, 0).getChildAt(0)).getChildAt(1)).getText().toString());
        View fuga = cards(activity, 1).getChildAt(0);
        assertEquals("La Grande Fuga", ((TextView) fuga.findViewById(R.id.tv_media_title)).getText().toString());
        assertEquals("Azione", ((TextView) fuga.findViewById(R.id.tv_media_sub)).getText().toString());
        assertEquals("Il Drago Blu", ((TextView) cards(activity, 1).getChildAt(1).findViewById(R.id.tv_media_title)).getText().toString());
        assertEquals("Le Strade di Napoli", ((TextView) cards(activity, 2).getChildAt(0).findViewById(R.id.tv_media_title)).getText().toString());

        // words match in any order, accents are ignored, and every word must match
        search(activity, "CITTA vacanze");
        // Uppercase, an unaccented "CITTA" and the reversed word order still match one film.
        assertEquals(List.of("\ud83c\udfac FILM · 1 risultato"), texts(activity));
    }

    @Test
    public void shortQueryAndNoMatchShowMessages() throws Exception {
        SearchActivity activity = open();
        search(activity, "zzz");
        assertEquals(List.of("Nessun risultato per \"zzz\"."), texts(activity));

        // edits within 300 ms give one search, for the last text
        activity.field.setText("r");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // At 200 ms the delay has not expired, so the earlier message is still shown.
        assertEquals(List.of("Nessun risultato per \"zzz\"."), texts(activity));
        activity.field.setText(" a ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // " a " has only one letter, so it gets the minimum-length message instead of a search.
        assertEquals(List.of("Scrivi almeno 2 lettere: cerco in Diretta, Film e Serie insieme."), texts(activity));
    }

    @Test
    public void failedOrStaleAnswers() throws Exception {
        SearchActivity activity = open();
        activity.field.setText("uno");
        // Starts the search at once, skipping the input delay, and shows the in-progress text.
        activity.performSearch();
        assertEquals(List.of("Ricerca in corso…"), texts(activity));
        // an answer for an older search is dropped
        new SearchResultHandler(activity.searchCount - 1, activity, "x").invoke(new BoxedResult(new Result.Failure(new RuntimeException())));
        assertEquals(List.of("Ricerca in corso…"), texts(activity));
        // a failed search replaces "Ricerca in corso…" with a message
        new SearchResultHandler(activity.searchCount, activity, "uno").invoke(new BoxedResult(new Result.Failure(new RuntimeException())));
        assertEquals(List.of("Ricerca non riuscita. Controlla la connessione e riprova."), texts(activity));
    }

    @Test
    public void resultClicksOpenDetailOrLivePlayer() throws Exception {
        SearchActivity activity = open();
        search(activity, "ra");
        cards(activity, 1).getChildAt(0).performClick();
        // Robolectric hands out started intents in order, so each click is checked against its own
        // intent.
        Intent movie = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("1001", movie.getStringExtra("extra_id"));
        assertTrue(movie.getBooleanExtra("extra_movie", false));
        cards(activity, 2).getChildAt(0).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals("501", series.getStringExtra("extra_id"));
        assertFalse(series.getBooleanExtra("extra_movie", true));

        // on a phone a channel opens the live player with the channels of its group
        cards(activity, 0).getChildAt(0).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("101", live.getStringExtra("extra_stream_id"));
        List<String> group = new ArrayList<>();
        // The live player's channel list is the whole group of the clicked channel, in group
        // order.
        for (Object channel : StreamRepository.selectedChannels) {
            group.add(((Channel) channel).name);
        }
        assertEquals(List.of("Rai Uno HD", "Canale Cinque", "Italia Tre"), group);

        // on a TV it goes back to the main screen with the channel id
        AppPrefs.prefs.edit().putString("device_mode", "tv").commit();
        // The mode is changed before this activity is built, so its channel clicks use the TV
        // path.
        SearchActivity tv = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(tv, "rai");
        cards(tv, 0).getChildAt(0).performClick();
        assertTrue(tv.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tv).getResultCode());
        // The channel id comes back in the result under "search_channel_id".
        assertEquals("101", shadowOf(tv).getResultIntent().getStringExtra("search_channel_id"));
    }
}
