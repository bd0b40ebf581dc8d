// Stand-in for media3's AnalyticsCollector: the source and DRM callbacks the forwarded events call.
package androidx.media3.exoplayer.analytics;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public interface AnalyticsCollector extends MediaSourceEventListener, DrmSessionEventListener {
}
