// Part of the stand-in server (see StandInServer): the speed-test host. GET /__down?bytes=N streams N bytes,
// POST /__up reads the whole body. A test can make the host unreachable (connections are dropped unanswered).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class SpeedApi {
    public static volatile boolean unreachable;
    /** Uploads read to the end, so a test can wait for a run's last step. */
    public static final AtomicInteger uploads = new AtomicInteger();

    private SpeedApi() {
    }

    static void install(HttpServer server) {
        server.createContext("/__down", exchange -> {
            if (drop(exchange)) {
                return;
            }
            String bytes = StandInServer.query(exchange).get("bytes");
            long total = bytes == null ? 0 : Long.parseLong(bytes);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, total == 0 ? -1 : total);
            byte[] chunk = new byte[65536];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = total; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, left));
                }
            } catch (IOException e) {
                // The client stopped reading (its time was up or a newer run started).
            }
        });
        server.createContext("/__up", exchange -> {
            if (drop(exchange)) {
                return;
            }
            long read = 0;
            byte[] buffer = new byte[65536];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    read += n;
                }
            }
            uploads.incrementAndGet();
            StandInServer.sendText(exchange, 200, "{\"received\":" + read + "}");
        });
    }

    private static boolean drop(HttpExchange exchange) {
        if (unreachable) {
            exchange.close();
        }
        return unreachable;
    }
}
