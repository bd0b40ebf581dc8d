// Stand-in for media3's DefaultBandwidthMeter network-type listener (holds the meter).
package bandwidth;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

public final class EstimatorRef {
    public DefaultBandwidthMeter estimator;
}
