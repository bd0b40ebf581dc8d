/*
 * Runs the in-app update flow and a few device helpers through static state shared between calls.
 * checkForUpdates stores the server base URL in updateUrl before fetchUpdateInfo runs in the
 * background, so openConnection depends on a check having set it first; until then updateUrl is
 * null. installUpdate records the chosen update in downloading and starts the download, and
 * installApk later reads that field to compare the file size before it asks the package manager to
 * parse the archive. attachScreen keeps a weak reference to the resumed screen, and
 * promptUnknownSources compares against it so that only the screen in front offers the
 * install-permission dialog.
 */
package api;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.io.ByteStreamsKt;

/**
 * The app's update manager and device helpers, used by the screens and their listeners.
 */
public final class ApiClient {
    /**
     * The class holds only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private ApiClient() {
    }

    // --- update check, download and install ---

    /** The update dialog on screen; ResultTask keeps a second one from stacking on it. */
    public static android.app.AlertDialog updateDialog;
    /** The update waiting for the install permission; MainActivity.onResume resumes it. */
    public static app.ui.UpdateInfo pendingUpdate;
    /** The update being downloaded, whose size installApk checks. */
    static volatile app.ui.UpdateInfo downloading;
    /** The update server's base URL (setting update_url), read by the check. */
    static volatile String updateUrl;

    /** Checks the update server in the background; ResultTask shows the answer. */
    public static void checkForUpdates(android.app.Activity activity, boolean showMessages) {
        // The URL is read here on the calling thread, and the field is volatile so the worker
        // thread that builds the request sees it.
        updateUrl = activity.getString(tv.legend.player.R.string.update_url);
        // The lambda captures only this string, so the background job never touches the activity.
        final String packageName = activity.getPackageName();
        // ResultTask receives either the fetched UpdateInfo or the failure, along with
        // showMessages.
        app.ui.BackgroundTasks.runAsync(activity, () -> fetchUpdateInfo(packageName), new app.ui.ResultTask(activity, showMessages));
    }

    /** GET /v1/app-update for the package: {versionCode, versionName, mandatory, releaseNotes, size, sha256}. */
    static app.ui.UpdateInfo fetchUpdateInfo(String packageName) {
        try {
            // The package name is URI-encoded so characters such as & or spaces cannot break the
            // query string.
            java.net.HttpURLConnection connection = openConnection("/v1/app-update?package=" + android.net.Uri.encode(packageName));
            try {
                int code = connection.getResponseCode();
                // Any status other than 200 becomes an IOException, which reaches the caller
                // wrapped in the IllegalStateException below.
                if (code != java.net.HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + code);
                }
                java.io.InputStream in = connection.getInputStream();
                // The whole body is read into memory before parsing.
                byte[] body = ByteStreamsKt.readBytes(in);
                // If reading throws first, the stream is not closed here and the disconnect in the
                // finally block releases the connection.
                in.close();
                org.json.JSONObject json = new org.json.JSONObject(new String(body, java.nio.charset.StandardCharsets.UTF_8));
                // versionCode and versionName are required, because getInt and getString throw
                // JSONException when they are missing. The other fields fall back to false, an
                // empty string and 0, and a size of 0 turns off the size check in installApk.
                return new app.ui.UpdateInfo(json.getInt("versionCode"), json.getString("versionName"), json.optBoolean("mandatory"), json.optString("releaseNotes"), json.optLong("size"), json.optString("sha256"));
            } finally {
                // This runs on success and on every failure, including a non-200 status.
                connection.disconnect();
            }
        } catch (java.io.IOException | org.json.JSONException e) {
            // IO and JSON failures are rethrown unchecked with the original as the cause, so
            // callers see one exception type.
            throw new IllegalStateException(e);
        }
    }

    /** A connection to path on the update server. */
    public static java.net.HttpURLConnection openConnection(String path) throws java.io.IOException {
        // path is appended verbatim, and every path used here begins with /, so the base URL must
        // not end with a slash.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(updateUrl + path).openConnection();
        // Connecting must finish within 8 s and each read within 15 s, otherwise an IOException is
        // thrown.
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(15000);
        return connection;
    }

    /** Installs are allowed below API 26; from 26 on the user grants them per app. */
    public static boolean canInstallPackages(android.app.Activity activity) {
        // Thanks to short-circuit evaluation, canRequestPackageInstalls is only called on API 26
        // and later, where it exists.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls();
    }

    /** Opens the screen where the user lets this app install packages. */
    public static void openInstallPermissionSettings(android.app.Activity activity) {
        try {
            // The package: URI opens this app's own entry in the per-app install-sources setting.
            activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, android.net.Uri.parse("package:" + activity.getPackageName())));
        } catch (RuntimeException e) {
            // A device without that screen throws ActivityNotFoundException, a RuntimeException,
            // and the general security settings are opened instead.
            activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
        }
    }

    /** Downloads the update with its progress in the dialog; TaskDispatcher2 kind 2 then starts the installer. */
    public static void installUpdate(android.app.Activity activity, android.app.AlertDialog dialog, android.view.View dialogView, app.ui.UpdateInfo info) {
        // These views come from the dialog layout. The install button is disabled below so a
        // second tap cannot start a parallel download.
        android.widget.ProgressBar progressBar = dialogView.findViewById(tv.legend.player.R.id.pb_update_download);
        android.widget.TextView statusView = dialogView.findViewById(tv.legend.player.R.id.tv_update_status);
        progressBar.setProgress(0);
        progressBar.setVisibility(android.view.View.VISIBLE);
        statusView.setText("Download in corso...");
        statusView.setVisibility(android.view.View.VISIBLE);
        dialogView.findViewById(tv.legend.player.R.id.btn_update_now).setEnabled(false);
        // This is set before the job starts, so installApk compares against this update's size
        // once the download finishes.
        downloading = info;
        // ApkDownloader does the download and updates progressBar and statusView, and its outcome
        // goes to TaskDispatcher2 kind 2.
        app.ui.BackgroundTasks.runAsync(activity, new app.ui.ApkDownloader(activity, info, progressBar, statusView), new app.data.TaskDispatcher2(2, dialog, activity));
    }

    /**
     * Checks the downloaded file before the installer gets it: the expected size and that it is an APK of this
     * package (the SHA-256 is checked while downloading). The system installer checks the signature.
     */
    public static void installApk(android.app.Activity activity, java.io.File file) {
        // The volatile field is read once into a local, so both checks below use the same update.
        app.ui.UpdateInfo info = downloading;
        // The size check is skipped when no download is recorded or when the server sent no
        // positive size; for example, a missing size field gives expectedSize 0.
        if (info != null && info.expectedSize > 0 && file.length() != info.expectedSize) {
            throw new IllegalStateException("L'APK scaricato non ha la dimensione attesa.");
        }
        // getPackageArchiveInfo parses the file's manifest, and null means the file is not a
        // readable APK.
        android.content.pm.PackageInfo archive = activity.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        if (archive == null) {
            throw new IllegalStateException("L'APK scaricato non è leggibile.");
        }
        // Only an archive whose package name equals this app's own passes; any other package is
        // rejected.
        if (!activity.getPackageName().equals(archive.packageName)) {
            throw new IllegalStateException("Pacchetto dell'aggiornamento diverso da " + activity.getPackageName() + ".");
        }
    }

    // --- foreground screen and the unknown-sources prompt ---

    /** The screen in front, noted on each resume. */
    static java.lang.ref.WeakReference<android.app.Activity> foregroundScreen = new java.lang.ref.WeakReference<>(null);
    /**
     * This is the last prompt created, kept so a later call can tell whether one is already
     * showing on the same screen.
     */
    static android.app.AlertDialog unknownSourcesDialog;

    /**
     * Called on each resume. The weak reference lets a finished activity be collected even while
     * it is still recorded here.
     */
    public static void attachScreen(android.app.Activity activity) {
        foregroundScreen = new java.lang.ref.WeakReference<>(activity);
    }

    /** On the screen in front, offers once to allow installs from unknown sources (for updates) while they are not. */
    public static void promptUnknownSources(final android.app.Activity activity) {
        // The field is copied to a local because it is reassigned further down.
        android.app.AlertDialog shown = unknownSourcesDialog;
        // Any one condition stops the prompt: the activity is not the one in front, installs are
        // already allowed, unknown_sources_prompted is set, or this same screen already shows the
        // dialog.
        if (foregroundScreen.get() != activity || canInstallPackages(activity)
                || app.ui.AppPrefs.prefs.getBoolean("unknown_sources_prompted", false)
                || (shown != null && shown.isShowing() && shown.getOwnerActivity() == activity)) {
            return;
        }
        // prompted runs for both buttons, so either answer goes through the same listener; only
        // the positive button also runs openSettings.
        final app.ui.UnknownSourcesClickListener prompted = new app.ui.UnknownSourcesClickListener();
        final app.ui.ActionClickListener openSettings = new app.ui.ActionClickListener(2, activity);
        unknownSourcesDialog = new android.app.AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle("Aggiornamenti di Legend Player")
                .setMessage("Per installare gli aggiornamenti consenti a Legend Player di installare app da origini sconosciute.")
                .setPositiveButton("Consenti", (dialog, which) -> {
                    prompted.onClick(dialog, which);
                    // This runs after prompted has handled the click and passes no view.
                    openSettings.onClick(null);
                })
                .setNegativeButton("Non ora", prompted)
                .setOnCancelListener(new app.ui.UnknownSourcesCancelListener())
                .create();
        // The owner set here is what the isShowing check above compares against the activity.
        unknownSourcesDialog.setOwnerActivity(activity);
        unknownSourcesDialog.show();
    }

    // --- player factory and picture-in-picture ---

    /** Builds the player (on the caller's main thread). */
    public static ExoPlayer createPlayer(android.content.Context context) {
        return new ExoPlayer();
    }

    /** Live PiP: API 26+, the system feature, and in mobile mode the settings switch. */
    public static boolean isPipSupported(android.content.Context context) {
        // Picture-in-picture needs API 26 and the system feature. Missing either returns false
        // before any preference is read.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O
                || !context.getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
            return false;
        }
        String mode = app.ui.AppPrefs.deviceMode();
        // Any saved mode other than mobile enables it. A null mode or mobile needs
        // live_pip_mobile_enabled; for example, mode tv gives true, while mode null with the
        // switch off gives false.
        return (mode != null && !mode.equals("mobile"))
                || app.ui.AppPrefs.prefs.getBoolean("live_pip_mobile_enabled", false);
    }
}
