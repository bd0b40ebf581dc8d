// Part of the stand-in server (see StandInServer): the panel. GET /panel/config answers panel.json (portal
// list, device-id flag, live format, announcements). POST /panel/presence?action=join|heartbeat|offline|leave
// &token=<account hash>.<device id> keeps one live device per account: join or heartbeat from a second device
// while the first is live (seen within LIVE_MS and not offline) answers 409.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class PanelApi {
    static final long LIVE_MS = 180000L;
    /** account hash -> {device id, last seen ms}. */
    private static final Map<String, Object[]> live = new HashMap<>();

    private PanelApi() {
    }

    static void install(HttpServer server) {
        server.createContext("/panel/config", exchange -> StandInServer.sendText(exchange, 200, StandInServer.readData("panel.json")));
        server.createContext("/panel/presence", PanelApi::presence);
    }

    /** Forgets every live device (tests start from a free panel). */
    public static synchronized void resetPresence() {
        live.clear();
    }

    /** The device live on this account (by its hash), or null. */
    public static synchronized String liveDevice(String account) {
        Object[] current = live.get(account);
        return current != null && System.currentTimeMillis() - (Long) current[1] < LIVE_MS ? (String) current[0] : null;
    }

    private static void presence(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Map<String, String> query = StandInServer.query(exchange);
        String action = query.getOrDefault("action", "");
        String token = query.getOrDefault("token", "");
        int dot = token.indexOf('.');
        if (!"POST".equals(exchange.getRequestMethod()) || dot <= 0 || dot == token.length() - 1) {
            StandInServer.sendText(exchange, 400, "{\"error\":\"bad request\"}");
            return;
        }
        int status = update(action, token.substring(0, dot), token.substring(dot + 1));
        StandInServer.sendText(exchange, status, status == 200 ? "{\"ok\":true}" : status == 409 ? "{\"error\":\"in use\"}" : "{\"error\":\"unknown action\"}");
    }

    private static synchronized int update(String action, String account, String device) {
        Object[] current = live.get(account);
        boolean otherLive = current != null && !device.equals(current[0]) && System.currentTimeMillis() - (Long) current[1] < LIVE_MS;
        switch (action) {
            case "join":
            case "heartbeat":
                if (otherLive) {
                    return 409;
                }
                live.put(account, new Object[]{device, System.currentTimeMillis()});
                return 200;
            case "offline":
            case "leave":
                if (current != null && device.equals(current[0])) {
                    live.remove(account);
                }
                return 200;
            default:
                return 400;
        }
    }
}
