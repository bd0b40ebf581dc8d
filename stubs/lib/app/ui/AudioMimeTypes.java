// Stand-in for the set of audio MIME types that the codec selector (TaskDispatcher.getDecoderInfos) answers with no
// decoders; here the set is empty.
package app.ui;

import java.util.Collections;
import java.util.Set;

public final class AudioMimeTypes {
    public static final Set AUDIO_MIME_TYPES = Collections.emptySet();

    private AudioMimeTypes() {
    }
}
