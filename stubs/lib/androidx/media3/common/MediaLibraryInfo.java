// Stand-in for media3's MediaLibraryInfo: the list of registered modules.
package androidx.media3.common;

public final class MediaLibraryInfo {
    public static String registeredModulesString = "media3.common";

    private MediaLibraryInfo() {
    }
}
