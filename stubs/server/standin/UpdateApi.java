// Part of the stand-in server (see StandInServer): the update server. GET /v1/app-update?package=<pkg> describes
// the release of data/app-update.json (version, mandatory flag, notes, and the size and SHA-256 of its APK,
// computed from the file); GET /v1/app-update/apk?package=<pkg> serves the APK. A test can switch what it serves.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateApi {
    /**
     * What the server offers: CURRENT (the default) describes the installed version 33 (0.1.32), so screens
     * get no update dialog; NEWER the release in the data file; MANDATORY the same made mandatory; CORRUPTED
     * the same with one byte of the served APK changed; DOWN answers 503.
     */
    public enum Mode { CURRENT, NEWER, MANDATORY, CORRUPTED, DOWN }

    public static volatile Mode mode = Mode.CURRENT;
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
        Mode current = mode;
        JSONObject release = new JSONObject(StandInServer.readData("app-update.json"));
        if (current == Mode.DOWN) {
            checks.incrementAndGet();
            StandInServer.sendText(exchange, 503, "{\"error\":\"unavailable\"}");
            return;
        }
        if (!release.getString("package").equals(StandInServer.query(exchange).get("package"))) {
            StandInServer.sendText(exchange, 404, "{\"error\":\"unknown package\"}");
            return;
        }
        byte[] apk = Files.readAllBytes(new File(StandInServer.dataDir(), release.getString("apk")).toPath());
        if (exchange.getRequestURI().getPath().equals("/v1/app-update/apk")) {
            if (current == Mode.CORRUPTED) {
                apk = apk.clone();
                apk[apk.length / 2] ^= 0x5A;
            }
            StandInServer.send(exchange, 200, apk, "application/vnd.android.package-archive");
            return;
        }
        StringBuilder sha256 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) {
            sha256.append(String.format("%02x", b));
        }
        JSONObject info = new JSONObject()
                .put("versionCode", current == Mode.CURRENT ? 33 : release.getInt("versionCode"))
                .put("versionName", current == Mode.CURRENT ? "0.1.32" : release.getString("versionName"))
                .put("mandatory", current == Mode.MANDATORY || release.getBoolean("mandatory"))
                .put("releaseNotes", release.getString("releaseNotes"))
                .put("size", apk.length)
                .put("sha256", sha256.toString());
        checks.incrementAndGet();
        StandInServer.sendText(exchange, 200, info.toString());
    }
}
