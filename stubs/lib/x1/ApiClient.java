// Stand-in for Guava's Strings.lenientFormat (renamed x1.ApiClient; not the app's update client): hands on to Guava.
package x1;

import com.google.common.base.Strings;

public final class ApiClient {
    private ApiClient() {
    }

    public static String format(String template, Object... args) {
        return Strings.lenientFormat(template, args);
    }
}
