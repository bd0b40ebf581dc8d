// Stand-in for Guava's Ascii helpers (renamed strings.ApiClient; not the app's update client): hands on to Guava.
package strings;

import com.google.common.base.Ascii;

public final class ApiClient {
    private ApiClient() {
    }

    public static String upperCase(String text) {
        return Ascii.toUpperCase(text);
    }
}
