// Part of the stand-in server (see StandInServer): the update server. GET /v1/app-update?package=<pkg> describes
// the release of data/app-update.json (version, mandatory flag, notes, and the size and SHA-256 of its APK,
// computed from the file); GET /v1/app-update/apk?package=<pkg> serves the APK. Release data that cannot be read
// answers 500. A test changes the answer through the data it serves (StandInServer.servedData).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateApi {
    /** Update checks answered, so a test can wait for a check. */
    public static final AtomicInteger checks = new AtomicInteger();

    private UpdateApi() {
    }

    static void install(HttpServer server) {
        server.createContext("/v1/app-update", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException | NoSuchAlgorithmException e) {
                StandInServer.sendText(exchange, 500, "{\"error\":\"" + e.getMessage() + "\"}");
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException, JSONException, NoSuchAlgorithmException {
        JSONObject release = new JSONObject(StandInServer.readData("app-update.json"));
        if (!release.getString("package").equals(StandInServer.query(exchange).get("package"))) {
            StandInServer.sendText(exchange, 404, "{\"error\":\"unknown package\"}");
            return;
        }
        byte[] apk = StandInServer.readBytes(release.getString("apk"));
        if (exchange.getRequestURI().getPath().equals("/v1/app-update/apk")) {
            StandInServer.send(exchange, 200, apk, "application/vnd.android.package-archive");
            return;
        }
        StringBuilder sha256 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) {
            sha256.append(String.format("%02x", b));
        }
        JSONObject info = new JSONObject()
                .put("versionCode", release.getInt("versionCode"))
                .put("versionName", release.getString("versionName"))
                .put("mandatory", release.getBoolean("mandatory"))
                .put("releaseNotes", release.getString("releaseNotes"))
                .put("size", apk.length)
                .put("sha256", sha256.toString());
        checks.incrementAndGet();
        StandInServer.sendText(exchange, 200, info.toString());
    }
}
