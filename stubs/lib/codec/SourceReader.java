// Stand-in for a media3 loader that reads a DataSpec and publishes the result.
package codec;

import java.util.concurrent.atomic.AtomicReference;

import player.SourceRequest;

public abstract class SourceReader {
    public final AtomicReference resultRef = new AtomicReference();
    public long position;

    public abstract Object readSource(SourceRequest request, long position, int flags);
}
