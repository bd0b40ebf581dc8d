// Stand-in for media3's DefaultBandwidthMeter (the fields its network-type change resets).
package bandwidth;

import android.content.Context;

public abstract class BandwidthEstimator {
    public int networkType;
    public boolean resetOnTypeChange;
    public String countryCode;
    public Context context;
    public long bitrateEstimate;
    public int activeTransfers;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedMs;
    public SampleWindow sampleWindow;

    public abstract long initialBitrate(int networkType);

    public abstract void notifyBandwidth(int elapsedMs, long bytesTransferred, long bitrateEstimate);
}
