// Stand-in for media3's MediaCodecInfo (MIME type and the support checks).
package androidx.media3.exoplayer.mediacodec;

import android.content.Context;

import androidx.media3.common.Format;

public abstract class MediaCodecInfo {
    public String mimeType;

    public abstract boolean isFormatSupported(Context context, Format format, boolean secure);

    public abstract boolean isCompatible(Format format);
}
