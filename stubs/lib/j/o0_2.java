// Stand-in for media3's MediaLibraryInfo (renamed j.o0_2): b is the list of registered modules.
package j;

public final class o0_2 {
    public static String b = "media3.common";

    private o0_2() {
    }
}
