// Part of the stand-in server (see StandInServer): the portal's player_api.php. It checks username and
// password against accounts.json and answers user_info{auth, status, exp_date}; an exp_date in the past
// gives status "Expired". For an active account with an action it hands on to CatalogueApi, then DetailApi.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PortalApi {
    private PortalApi() {
    }

    static void install(HttpServer server) {
        server.createContext("/player_api.php", PortalApi::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        JSONObject account = find(query.get("username"), query.get("password"));
        try {
            if (account == null) {
                StandInServer.sendText(exchange, 200, new JSONObject().put("user_info", new JSONObject().put("auth", 0)).toString());
                return;
            }
            String exp = account.isNull("exp_date") ? null : account.getString("exp_date");
            String status = account.getString("status");
            if ("Active".equals(status) && exp != null && Long.parseLong(exp) * 1000L < System.currentTimeMillis()) {
                status = "Expired";
            }
            String action = query.get("action");
            if (action == null || !"Active".equals(status)) {
                JSONObject info = new JSONObject().put("username", account.getString("username")).put("auth", 1)
                        .put("status", status).put("exp_date", exp == null ? JSONObject.NULL : exp);
                StandInServer.sendText(exchange, 200, new JSONObject().put("user_info", info).toString());
                return;
            }
            String answer = CatalogueApi.answer(action, query);
            if (answer == null) {
                answer = DetailApi.answer(action, query);
            }
            if (answer == null) {
                StandInServer.sendText(exchange, 404, "{\"error\":\"unknown action\"}");
            } else {
                StandInServer.sendText(exchange, 200, answer);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The account with this username and password, or null. */
    private static JSONObject find(String username, String password) throws IOException {
        try {
            JSONArray accounts = new JSONArray(StandInServer.readData("accounts.json"));
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (account.getString("username").equals(username) && account.getString("password").equals(password)) {
                    return account;
                }
            }
            return null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
