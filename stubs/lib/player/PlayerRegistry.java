// Stand-in for Guava's ImmutableList as used by a media3 builder (EMPTY is ImmutableList.of()).
package player;

import java.util.ArrayList;

public final class PlayerRegistry extends ArrayList<Object> {
    public static final PlayerRegistry EMPTY = new PlayerRegistry();
}
