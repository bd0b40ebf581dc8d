/*
 * Immutable value for one offered update. The constructor stores all six arguments as given, with
 * no checks, so the string fields may be whatever the caller passed, including null.
 */
package app.ui;

/** An update offered by the update server: the version, whether it is mandatory, its notes, and the APK's size and SHA-256 (lowercase hex, may be ""). */
public final class UpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final boolean mandatory;
    public final String releaseNotes;
    public final long expectedSize;
    public final String expectedSha256;

    public UpdateInfo(int versionCode, String versionName, boolean mandatory, String releaseNotes, long expectedSize, String expectedSha256) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.mandatory = mandatory;
        this.releaseNotes = releaseNotes;
        this.expectedSize = expectedSize;
        this.expectedSha256 = expectedSha256;
    }
}
