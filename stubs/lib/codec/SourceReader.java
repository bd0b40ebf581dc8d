// Stand-in for a media3 loader that reads a DataSpec and publishes the result.
package codec;

import androidx.media3.datasource.DataSpec;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SourceReader {
    public final AtomicReference resultRef = new AtomicReference();
    public long position;

    public abstract Object readSource(DataSpec request, long position, int flags);
}
