// Stand-in for media3's device-id change listener (renamed q.z).
package q;

import java.util.function.IntConsumer;

public final class z implements IntConsumer {
    @Override
    public void accept(int deviceId) {
    }
}
