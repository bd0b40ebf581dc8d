// Stand-in for Kotlin's ExposingBufferByteArrayOutputStream: a byte buffer whose array can be read directly.
package io;

import java.io.ByteArrayOutputStream;

public final class ChunkBuffer extends ByteArrayOutputStream {
    public ChunkBuffer(int size) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }
}
