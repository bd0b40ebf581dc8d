// Part of the stand-in server (see StandInServer): the portal's media files. /movie/<u>/<p>/<id>.<ext> and
// /series/<u>/<p>/<id>.<ext> are WAV files (8 kHz mono 8-bit silence) as long as the item's duration_secs in
// vod.json / series_info.json, with a "subt" chunk before the data when the item has "subtitles" (UTF-8: the
// language, then a "startMs endMs text" line per cue); /live/<u>/<p>/<id>.<ext> is an endless byte stream
// (MPEG-TS null packets) of a channel in live.json. Unknown credentials get 401, an account that is not active
// (or expired) 403, an unknown item 404 and a channel a test has stopped 503.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaApi {
    private static final int SAMPLE_RATE = 8000;
    private static final Set<String> stoppedChannels = ConcurrentHashMap.newKeySet();

    private MediaApi() {
    }

    static void install(HttpServer server) {
        server.createContext("/movie/", MediaApi::handle);
        server.createContext("/series/", MediaApi::handle);
        server.createContext("/live/", MediaApi::handle);
    }

    /** Stops (or starts again) a live channel: a stopped channel answers 503. */
    public static void setChannelStopped(String streamId, boolean stopped) {
        if (stopped) {
            stoppedChannels.add(streamId);
        } else {
            stoppedChannels.remove(streamId);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // /<kind>/<user>/<password>/<id>.<ext>
            String[] parts = exchange.getRequestURI().getPath().split("/");
            if (parts.length != 5 || parts[4].lastIndexOf('.') <= 0) {
                StandInServer.sendText(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            String kind = parts[1];
            // The extension is cut off and never checked, so every requested container gets the
            // same WAV, unlike a real portal, which serves the stored file.
            String id = parts[4].substring(0, parts[4].lastIndexOf('.'));
            int status = accountStatus(parts[2], parts[3]);
            if (status != 200) {
                StandInServer.sendText(exchange, status, "{\"error\":\"" + (status == 401 ? "unauthorized" : "forbidden") + "\"}");
                return;
            }
            if (kind.equals("live")) {
                if (!contains(new JSONObject(StandInServer.readData("live.json")).getJSONArray("streams"), "stream_id", id)) {
                    StandInServer.sendText(exchange, 404, "{\"error\":\"unknown channel\"}");
                } else if (stoppedChannels.contains(id)) {
                    StandInServer.sendText(exchange, 503, "{\"error\":\"channel stopped\"}");
                } else {
                    sendLive(exchange);
                }
                return;
            }
            JSONObject item = kind.equals("movie") ? movie(id) : episode(id);
            if (item == null) {
                StandInServer.sendText(exchange, 404, "{\"error\":\"unknown item\"}");
                return;
            }
            sendWav(exchange, item);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** 200 for an active account, 403 for one that is disabled or expired, 401 for unknown credentials. */
    private static int accountStatus(String username, String password) throws IOException, JSONException {
        JSONArray accounts = new JSONArray(StandInServer.readData("accounts.json"));
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("username").equals(username) && account.getString("password").equals(password)) {
                boolean expired = !account.isNull("exp_date")
                        && Long.parseLong(account.getString("exp_date")) * 1000L < System.currentTimeMillis();
                return "Active".equals(account.getString("status")) && !expired ? 200 : 403;
            }
        }
        return 401;
    }

    private static boolean contains(JSONArray items, String key, String id) throws JSONException {
        return find(items, key, id) != null;
    }

    private static JSONObject find(JSONArray items, String key, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject movie(String id) throws IOException, JSONException {
        return find(new JSONObject(StandInServer.readData("vod.json")).getJSONArray("streams"), "stream_id", id);
    }

    private static JSONObject episode(String id) throws IOException, JSONException {
        JSONObject series = new JSONObject(StandInServer.readData("series_info.json"));
        for (Iterator<String> it = series.keys(); it.hasNext(); ) {
            JSONObject found = find(series.getJSONObject(it.next()).getJSONArray("episodes"), "id", id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void sendWav(HttpExchange exchange, JSONObject item) throws IOException, JSONException {
        long dataSize = item.getLong("duration_secs") * SAMPLE_RATE;
        byte[] text = subtitleChunk(item.optJSONObject("subtitles"));
        byte[] header = new byte[44 + text.length];
        put(header, 0, "RIFF");
        le(header, 4, header.length - 8 + dataSize, 4);
        put(header, 8, "WAVEfmt ");
        le(header, 16, 16, 4);
        le(header, 20, 1, 2);            // PCM
        le(header, 22, 1, 2);            // mono
        le(header, 24, SAMPLE_RATE, 4);
        le(header, 28, SAMPLE_RATE, 4);  // byte rate
        le(header, 32, 1, 2);            // block align
        le(header, 34, 8, 2);            // bits per sample
        System.arraycopy(text, 0, header, 36, text.length);
        put(header, 36 + text.length, "data");
        le(header, 40 + text.length, dataSize, 4);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, header.length + dataSize);
        byte[] silence = new byte[SAMPLE_RATE];
        Arrays.fill(silence, (byte) 0x80);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(header);
            for (long left = dataSize; left > 0; left -= silence.length) {
                out.write(silence, 0, (int) Math.min(silence.length, left));
            }
        } catch (IOException e) {
            // The player reads the header and hangs up.
        }
    }

    /** The "subt" chunk of an item's "subtitles" (empty without them), padded to an even size. */
    private static byte[] subtitleChunk(JSONObject subtitles) throws JSONException {
        if (subtitles == null) {
            return new byte[0];
        }
        StringBuilder lines = new StringBuilder(subtitles.getString("language"));
        JSONArray cues = subtitles.getJSONArray("cues");
        for (int i = 0; i < cues.length(); i++) {
            JSONObject cue = cues.getJSONObject(i);
            lines.append('\n').append(cue.getLong("start_ms")).append(' ').append(cue.getLong("end_ms")).append(' ')
                    .append(cue.getString("text"));
        }
        byte[] body = lines.toString().getBytes(StandardCharsets.UTF_8);
        byte[] chunk = new byte[8 + body.length + (body.length & 1)];
        put(chunk, 0, "subt");
        le(chunk, 4, body.length, 4);
        System.arraycopy(body, 0, chunk, 8, body.length);
        return chunk;
    }

    /** MPEG-TS null packets, about 19 kB a second, until the client hangs up (at most ten minutes). */
    private static void sendLive(HttpExchange exchange) throws IOException {
        byte[] packets = new byte[188 * 10];
        for (int at = 0; at < packets.length; at += 188) {
            packets[at] = 0x47;
            packets[at + 1] = 0x1f;
            packets[at + 2] = (byte) 0xff;
            packets[at + 3] = 0x10;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp2t");
        exchange.sendResponseHeaders(200, 0);
        long end = System.currentTimeMillis() + 600_000L;
        try (OutputStream out = exchange.getResponseBody()) {
            while (System.currentTimeMillis() < end) {
                out.write(packets);
                out.flush();
                Thread.sleep(100L);
            }
        } catch (IOException | InterruptedException e) {
            // The client hung up.
        }
    }

    private static void put(byte[] b, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            b[at + i] = (byte) text.charAt(i);
        }
    }

    private static void le(byte[] b, int at, long value, int count) {
        for (int i = 0; i < count; i++) {
            b[at + i] = (byte) (value >> (8 * i));
        }
    }
}
