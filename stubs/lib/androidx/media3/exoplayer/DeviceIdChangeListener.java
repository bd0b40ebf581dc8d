// Stand-in for the player's device-id change listener (API 34+): it ignores the changes.
package androidx.media3.exoplayer;

import java.util.function.IntConsumer;

public final class DeviceIdChangeListener implements IntConsumer {
    @Override
    public void accept(int deviceId) {
    }
}
