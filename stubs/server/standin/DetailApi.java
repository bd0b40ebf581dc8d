// Part of the stand-in server (see StandInServer): player_api.php actions that PortalApi hands on.
// get_vod_info&vod_id= answers a movie of vod.json with its details from vod_info.json (plot, genre,
// releasedate, director, cast) and its duration from vod.json's duration_secs. get_series_info&series_id=
// answers a series of series.json with info and episodes from series_info.json, grouped by season in file
// order; each episode's duration_secs is also the WAV length the media part serves. Unknown ids get the
// empty answer a portal gives.
package standin;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DetailApi {
    private DetailApi() {
    }

    /** The JSON answer for an authenticated player_api.php action, or null when the action is not this part's. */
    static String answer(String action, Map<String, String> query) throws IOException {
        try {
            switch (action) {
                case "get_vod_info":
                    return vodInfo(query.get("vod_id"));
                case "get_series_info":
                    return seriesInfo(query.get("series_id"));
                default:
                    return null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String vodInfo(String id) throws IOException, JSONException {
        JSONObject movie = find(CatalogueApi.data("vod.json").getJSONArray("streams"), "stream_id", id);
        if (movie == null) {
            return "{\"info\":[],\"movie_data\":[]}";
        }
        JSONObject details = CatalogueApi.data("vod_info.json").optJSONObject(id);
        JSONObject info = details == null ? new JSONObject() : details;
        int seconds = movie.optInt("duration_secs");
        info.put("name", movie.getString("name")).put("duration_secs", seconds).put("duration", clock(seconds));
        JSONObject movieData = new JSONObject().put("stream_id", movie.get("stream_id")).put("name", movie.getString("name"))
                .put("container_extension", movie.optString("container_extension"));
        return new JSONObject().put("info", info).put("movie_data", movieData).toString();
    }

    private static String seriesInfo(String id) throws IOException, JSONException {
        JSONObject series = find(CatalogueApi.data("series.json").getJSONArray("series"), "series_id", id);
        JSONObject details = CatalogueApi.data("series_info.json").optJSONObject(id == null ? "" : id);
        if (series == null || details == null) {
            return "{\"seasons\":[],\"info\":[],\"episodes\":[]}";
        }
        JSONObject info = details.getJSONObject("info").put("name", series.getString("name"));
        JSONObject bySeason = new JSONObject();
        JSONArray seasons = new JSONArray();
        JSONArray episodes = details.getJSONArray("episodes");
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject source = episodes.getJSONObject(i);
            String season = String.valueOf(source.getInt("season"));
            if (!bySeason.has(season)) {
                bySeason.put(season, new JSONArray());
                seasons.put(new JSONObject().put("season_number", source.getInt("season")).put("name", "Stagione " + season));
            }
            int seconds = source.getInt("duration_secs");
            JSONObject episodeInfo = new JSONObject().put("plot", source.getString("plot"))
                    .put("duration_secs", seconds).put("duration", clock(seconds));
            bySeason.getJSONArray(season).put(new JSONObject().put("id", source.getString("id"))
                    .put("episode_num", source.getInt("episode_num")).put("title", source.getString("title"))
                    .put("container_extension", source.getString("container_extension"))
                    .put("season", source.getInt("season")).put("info", episodeInfo));
        }
        return new JSONObject().put("seasons", seasons).put("info", info).put("episodes", bySeason).toString();
    }

    private static JSONObject find(JSONArray items, String key, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (String.valueOf(item.get(key)).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static String clock(int seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
