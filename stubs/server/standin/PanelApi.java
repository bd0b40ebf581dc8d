// Part of the stand-in server (see StandInServer).
package standin;

import com.sun.net.httpserver.HttpServer;

final class PanelApi {
    private PanelApi() {
    }

    static void install(HttpServer server) {
    }
}
