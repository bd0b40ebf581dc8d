// Stand-in for Kotlin's platform SDK-version holder: the Android SDK level.
package j2;

import android.os.Build;

public final class VersionInfo {
    public static final Integer sdkInt = Build.VERSION.SDK_INT;

    private VersionInfo() {
    }
}
