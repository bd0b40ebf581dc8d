// Stand-in for media3's MediaCodecSelector (renamed x.t_2).
package x;

import java.util.List;

public interface t_2 {
    List c(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws v_2;
}
