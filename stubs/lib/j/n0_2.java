// Stand-in for media3's MediaItem (renamed j.n0_2): only the URI it plays.
package j;

import android.os.Bundle;

public final class n0_2 {
    public final String uri;

    private n0_2(String uri) {
        this.uri = uri;
    }

    /** fromUri. */
    public static n0_2 b(String uri) {
        return new n0_2(uri);
    }

    /** fromBundle: the item stored under "uri". */
    public static n0_2 a(int interfaceVersion, Bundle bundle) {
        return new n0_2(bundle.getString("uri"));
    }
}
