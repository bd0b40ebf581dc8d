package api;

/**
 * The app's update manager and device helpers; MainActivity and the listeners reach it as client.ApiClient,
 * app.net.ApiClient and update.ApiClient too.
 */
public final class ApiClient {
    private ApiClient() {
    }

    // --- update check, download and install (issue 11) ---

    // --- foreground screen and the unknown-sources prompt (issue 2) ---

    // --- player factory and picture-in-picture (issues 9, 10) ---
}
