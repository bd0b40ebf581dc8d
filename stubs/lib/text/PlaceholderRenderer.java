// Stand-in for the media3 renderer that stands in for a subtitle format no decoder supports (it keeps the format).
package text;

import androidx.media3.common.Format;
import render.Renderer;

public final class PlaceholderRenderer implements Renderer {
    public final Format format;

    public PlaceholderRenderer(Format format) {
        this.format = format;
    }
}
