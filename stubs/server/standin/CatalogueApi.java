// Part of the stand-in server (see StandInServer): player_api.php actions that PortalApi hands on.
// The lists come from data/live.json, vod.json and series.json, filtered by category_id when asked;
// get_short_epg builds half-hour programmes around the current time from each channel's "epg" titles.
// install() serves the images under /images/ (logos and posters) from the data folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CatalogueApi {
    static final long SLOT_MS = 30 * 60 * 1000L;

    private CatalogueApi() {
    }

    static void install(HttpServer server) {
        server.createContext("/images/", CatalogueApi::image);
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(StandInServer.dataDir(), name);
        if (!name.matches("[a-z0-9_]+\\.png") || !file.isFile()) {
            StandInServer.send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        StandInServer.send(exchange, 200, StandInServer.readBytes(name), "image/png");
    }

    /** The JSON answer for an authenticated player_api.php action, or null when the action is not this part's. */
    static String answer(String action, Map<String, String> query) throws IOException {
        try {
            switch (action) {
                case "get_live_categories":
                    return data("live.json").getJSONArray("categories").toString();
                case "get_live_streams":
                    return filter(data("live.json").getJSONArray("streams"), query.get("category_id")).toString();
                case "get_vod_categories":
                    return data("vod.json").getJSONArray("categories").toString();
                case "get_vod_streams":
                    return filter(data("vod.json").getJSONArray("streams"), query.get("category_id")).toString();
                case "get_series_categories":
                    return data("series.json").getJSONArray("categories").toString();
                case "get_series":
                    return filter(data("series.json").getJSONArray("series"), query.get("category_id")).toString();
                case "get_short_epg":
                    return shortEpg(query.get("stream_id"), query.get("limit"));
                default:
                    return null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static JSONObject data(String name) throws IOException, JSONException {
        return new JSONObject(StandInServer.readData(name));
    }

    /** The items of the category (all without one), without the server-only keys. */
    private static JSONArray filter(JSONArray items, String categoryId) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            if (categoryId == null || categoryId.isEmpty() || categoryId.equals(item.optString("category_id"))) {
                item.remove("epg");
                item.remove("duration_secs");
                out.put(item);
            }
        }
        return out;
    }

    /** The programme on air now and the next ones, limit in all (default 4); titles cycle through "epg". */
    private static String shortEpg(String streamId, String limitText) throws IOException, JSONException {
        int limit = limitText == null || limitText.isEmpty() ? 4 : Integer.parseInt(limitText);
        JSONArray listings = new JSONArray();
        JSONArray streams = data("live.json").getJSONArray("streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            JSONArray titles = stream.optJSONArray("epg");
            if (!String.valueOf(stream.get("stream_id")).equals(streamId) || titles == null || titles.length() == 0) {
                continue;
            }
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Unlike a portal that serves a real guide, this schedule is made up: slots are fixed
            // half-hour blocks counted from the epoch, and the slot number modulo the title count
            // picks the title, so with three titles slot 100 shows the second.
            long slot = System.currentTimeMillis() / SLOT_MS;
            for (int n = 0; n < limit; n++, slot++) {
                long start = slot * SLOT_MS;
                long stop = start + SLOT_MS;
                String title = titles.getString((int) (slot % titles.length()));
                // The description is generated from the title rather than taken from stored data,
                // and the slot number also serves as the programme id.
                listings.put(new JSONObject().put("id", String.valueOf(slot)).put("epg_id", stream.optString("epg_channel_id"))
                        .put("title", base64(title)).put("description", base64("Descrizione di " + title))
                        .put("start", fmt.format(new Date(start))).put("end", fmt.format(new Date(stop)))
                        .put("start_timestamp", String.valueOf(start / 1000)).put("stop_timestamp", String.valueOf(stop / 1000))
                        .put("stream_id", streamId));
            }
        }
        return new JSONObject().put("epg_listings", listings).toString();
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
