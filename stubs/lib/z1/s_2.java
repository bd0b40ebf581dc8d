// Stand-in for Guava's Lists (renamed z1.s_2): v is Lists.transform, handed on to Guava.
package z1;

import com.google.common.collect.Lists;

import java.util.List;

public final class s_2 {
    private s_2() {
    }

    public static List v(List from, y1.i_2 function) {
        return Lists.transform((List<Object>) from, function::apply);
    }
}
