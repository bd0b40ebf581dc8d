// Stand-in for media3's SequencedFutureManager (renamed e2_2): a is its lock, c the pending futures by sequence.
package s1;

import java.util.HashMap;
import java.util.Map;

public final class e2_2 {
    public final Object a = new Object();
    public final Map c = new HashMap();
}
