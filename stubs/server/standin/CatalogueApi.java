// Part of the stand-in server (see StandInServer): player_api.php actions that PortalApi hands on.
package standin;

import java.util.Map;

final class CatalogueApi {
    private CatalogueApi() {
    }

    /** The JSON answer for an authenticated player_api.php action, or null when the action is not this part's. */
    static String answer(String action, Map<String, String> query) throws java.io.IOException {
        return null;
    }
}
