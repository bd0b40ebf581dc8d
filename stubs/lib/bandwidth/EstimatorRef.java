// Stand-in for media3's DefaultBandwidthMeter network-type listener (holds the meter).
package bandwidth;

public final class EstimatorRef {
    public BandwidthEstimator estimator;
}
