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

    /** Live PiP: API 26+, the system feature, and in mobile mode the settings switch. */
    public static boolean isPipSupported(android.content.Context context) {
        if (android.os.Build.VERSION.SDK_INT < 26
                || !context.getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
            return false;
        }
        String mode = android.support.v4.media.session.b_2.p();
        return (mode != null && !mode.equals("mobile"))
                || android.support.v4.media.session.b_2.b.getBoolean("live_pip_mobile_enabled", false);
    }
}
