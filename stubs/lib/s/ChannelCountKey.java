// Stand-in for the Integer::bitCount key of media3's AudioDescriptorUtil ordering.
package s;

import java.util.function.Function;

public final class ChannelCountKey implements Function<Integer, Integer> {
    @Override
    public Integer apply(Integer channelMask) {
        return Integer.bitCount(channelMask);
    }
}
