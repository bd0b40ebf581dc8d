// Stand-in for androidx.collection.ArrayMap (renamed c.e_2).
package c;

import java.util.HashMap;

public class e_2 extends HashMap<Object, Object> {
}
