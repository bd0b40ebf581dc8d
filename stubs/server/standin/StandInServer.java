// Stand-in for the app's servers (panel, portals, update server, speed-test host), on the JDK's HTTP server.
// Port 18080 serves the panel, the update and speed-test endpoints and the second portal; port 18081 is the
// first portal, which a test can take down. Data comes from stubs/server/data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final int PORT = 18080;
    public static final int FIRST_PORTAL_PORT = 18081;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    public static final String FIRST_PORTAL = "http://127.0.0.1:" + FIRST_PORTAL_PORT;

    /** Data that a test serves in place of a file of the data folder, by file name. */
    public static final Map<String, byte[]> servedData = new ConcurrentHashMap<>();

    private static HttpServer main;
    private static HttpServer firstPortal;

    private StandInServer() {
    }

    /** Starts both listeners once per JVM; later calls only bring a downed first portal back. */
    public static synchronized void start() {
        try {
            if (main == null) {
                main = bind(PORT);
                PanelApi.install(main);
                UpdateApi.install(main);
                SpeedApi.install(main);
                installPortal(main);
                main.setExecutor(Executors.newCachedThreadPool());
                main.start();
            }
            setFirstPortalDown(false);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops or restarts the first portal's listener, so a test can make it unreachable. */
    public static synchronized void setFirstPortalDown(boolean down) throws IOException {
        if (down && firstPortal != null) {
            firstPortal.stop(0);
            firstPortal = null;
        } else if (!down && firstPortal == null) {
            firstPortal = bind(FIRST_PORTAL_PORT);
            installPortal(firstPortal);
            firstPortal.setExecutor(Executors.newCachedThreadPool());
            firstPortal.start();
        }
    }

    /** Binds a port, waiting up to two minutes while another test run still holds it. */
    private static HttpServer bind(int port) throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            } catch (java.net.BindException e) {
                if (tries >= 240) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
    }

    private static void installPortal(HttpServer server) {
        PortalApi.install(server);
        MediaApi.install(server);
        CatalogueApi.install(server);
    }

    /** The folder of the data files, found from the working directory (the project root under Maven). */
    public static File dataDir() {
        File dir = new File("stubs/server/data");
        return dir.isDirectory() ? dir : new File(System.getProperty("user.dir"), "stubs/server/data");
    }

    /** A data file's bytes, or what a test serves in its place (servedData). */
    public static byte[] readBytes(String name) throws IOException {
        byte[] served = servedData.get(name);
        return served != null ? served : Files.readAllBytes(new File(dataDir(), name).toPath());
    }

    public static String readData(String name) throws IOException {
        return new String(readBytes(name), StandardCharsets.UTF_8);
    }

    public static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return out;
    }

    public static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendText(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
