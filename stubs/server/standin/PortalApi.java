// Part of the stand-in server (see StandInServer).
package standin;

import com.sun.net.httpserver.HttpServer;

final class PortalApi {
    private PortalApi() {
    }

    static void install(HttpServer server) {
    }
}
