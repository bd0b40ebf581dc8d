/*
 * Carries the background jobs and result callbacks for the detail, login and search screens; kind
 * decides both the branch and what arg holds. The detail jobs fetch the portal's get_vod_info or
 * get_series_info JSON and map it into MovieDetails or SeriesDetails, tolerating missing fields.
 * The search job filters the three stream lists held in StreamRepository. The callbacks receive
 * the job's result and update the screen passed as arg.
 */
package app.data;

import f2.BoxedResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

import app.iptv.portal.PortalUtils;
import app.ui.Episode;
import app.ui.Movie;
import app.ui.MovieDetails;
import app.ui.PanelLoader;
import app.ui.SeriesDetails;
import app.ui.SeriesItem;
import app.ui.StreamRepository;
import core.SearchResults;
import tv.legend.player.SearchActivity;

/**
 * One class for several jobs and result callbacks; kind picks the branch and fixes the type of arg.
 * As a job (invoke()): 2 loads a movie's details, 3 a series' details and episodes, 8 runs the global search.
 * As a callback (invoke(Object)): 4 takes the login form's result, 7 re-runs the search once the catalogues are loaded.
 */
public final class IndexedAction implements Function0, Function1 {
    public final int kind;
    /**
     * Depending on kind, arg is a Movie, a SeriesItem, a List of words, a LoginActivity or a
     * SearchActivity.
     */
    public final Object arg;

    public IndexedAction(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        try {
            // Every kind other than 2 and 3 falls to default and is treated as the search job, so
            // arg must then be a List.
            switch (this.kind) {
                case 2: {
                    Movie movie = (Movie) this.arg;
                    // movie.id is appended to the extra parameters; for example, id 42 gives
                    // &vod_id=42.
                    String url = PortalUtils.buildApiUrl("get_vod_info", "&vod_id=" + movie.id);
                    JSONObject json = new JSONObject(PanelLoader.INSTANCE.fetchString(url, MapsKt.emptyMap(), 60000));
                    JSONObject info = json.optJSONObject("info");
                    // A response without an info object gets an empty one, so each detail field
                    // below comes out empty instead of throwing.
                    if (info == null) {
                        info = new JSONObject();
                    }
                    return new MovieDetails(PortalUtils.optNonEmptyString(info, "plot"), PortalUtils.optNonEmptyString(info, "genre"),
                            PortalUtils.optNonEmptyString(info, "releasedate"), PortalUtils.optNonEmptyString(info, "duration"),
                            PortalUtils.optNonEmptyString(info, "director"), PortalUtils.optNonEmptyString(info, "cast"));
                }
                case 3: {
                    SeriesItem series = (SeriesItem) this.arg;
                    String url = PortalUtils.buildApiUrl("get_series_info", "&series_id=" + series.id);
                    JSONObject json = new JSONObject(PanelLoader.INSTANCE.fetchString(url, MapsKt.emptyMap(), 60000));
                    JSONObject info = json.optJSONObject("info");
                    if (info == null) {
                        info = new JSONObject();
                    }
                    // "episodes" maps each season to its episode array; seasons and episodes keep the server's order.
                    List episodes = new ArrayList();
                    // If seasons are missing or are not an object, the episode list stays empty.
                    JSONObject seasons = json.optJSONObject("episodes");
                    if (seasons != null) {
                        Iterator keys = seasons.keys();
                        while (keys.hasNext()) {
                            JSONArray items = seasons.optJSONArray((String) keys.next());
                            // A season whose value is not an array ends this loop at once, and
                            // entries that are not objects are skipped below.
                            for (int i = 0; items != null && i < items.length(); i++) {
                                JSONObject item = items.optJSONObject(i);
                                if (item == null) {
                                    continue;
                                }
                                JSONObject itemInfo = item.optJSONObject("info");
                                String extension = PortalUtils.optNonEmptyString(item, "container_extension");
                                String title = PortalUtils.optNonEmptyString(item, "title");
                                // A missing id or title gives "", a missing season or episode
                                // number gives 0, and a missing container extension defaults to
                                // mp4.
                                episodes.add(new Episode(item.optString("id"), item.optInt("season"), item.optInt("episode_num"),
                                        title == null ? "" : title, itemInfo == null ? null : PortalUtils.optNonEmptyString(itemInfo, "plot"),
                                        extension == null ? "mp4" : extension));
                            }
                        }
                    }
                    return new SeriesDetails(PortalUtils.optNonEmptyString(info, "plot"), PortalUtils.optNonEmptyString(info, "genre"),
                            PortalUtils.optNonEmptyString(info, "cast"), episodes);
                }
                default: {
                    // Kind 8: every word must occur in the normalized name (channels by name, movies and series by title).
                    List words = (List) this.arg;
                    // The three lists are filtered separately with the same words, each with its
                    // own TaskDispatcher kind, so the results keep live, movie and series matches
                    // apart.
                    return new SearchResults(
                            StreamRepository.filterBySearch(StreamRepository.liveStreams, words, new TaskDispatcher(16)),
                            StreamRepository.filterBySearch(StreamRepository.vodStreams, words, new TaskDispatcher(17)),
                            StreamRepository.filterBySearch(StreamRepository.seriesStreams, words, new TaskDispatcher(18)));
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked JSONException, is rethrown as the original
            // exception rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 4: {
                // The login form's result: the form is usable again whatever the outcome.
                tv.legend.player.LoginActivity activity = (tv.legend.player.LoginActivity) this.arg;
                activity.btnLogin.setEnabled(true);
                // btnPhonePair may be null, and the check keeps the callback from failing in that
                // case.
                if (activity.btnPhonePair != null) {
                    activity.btnPhonePair.setEnabled(true);
                }
                activity.pbLogin.setVisibility(android.view.View.GONE);
                // The value is one of DataLoader kind 1's outcomes; anything else gets the generic
                // message.
                Object value = ((BoxedResult) obj).value;
                if (value instanceof app.ui.LoginSuccess) {
                    // NEW_TASK plus CLEAR_TASK starts MainActivity in a fresh task with every
                    // earlier screen removed, so Back cannot return to the login form.
                    activity.startActivity(new android.content.Intent(activity, tv.legend.player.MainActivity.class)
                            .putExtra("extra_session_ready", true).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                } else if (value instanceof app.ui.LoginCancelled) {
                    activity.showError("Sei già connesso da un'altra parte. Disconnetti e riprova.");
                } else if (value instanceof app.ui.LoginFailure) {
                    activity.showError(((app.ui.LoginFailure) value).message);
                } else {
                    activity.showError("Accesso non riuscito. Riprova.");
                }
                return Unit.INSTANCE;
            }
            default: {
                // Kind 7: the catalogues are loaded (or failed); search again for text typed meanwhile.
                SearchActivity activity = (SearchActivity) this.arg;
                // A null field, or text that is blank after trimming, skips the new search.
                if (activity.field != null && activity.field.getText().toString().trim().length() > 0) {
                    activity.performSearch();
                }
                return Unit.INSTANCE;
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
