// Stand-in for Kotlin's ExposingBufferByteArrayOutputStream (package-private in kotlin-stdlib, so Java can't use
// it): a byte buffer whose array can be read directly.
package io;

import java.io.ByteArrayOutputStream;

public final class ExposingBufferByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposingBufferByteArrayOutputStream(int size) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }
}
