/*
 * A checked I/O error that keeps the status code; code 404, for example, gives the message HTTP
 * 404.
 */
package app.ui;

import java.io.IOException;

/** A server answered with a status outside 2xx. */
public final class HttpStatusException extends IOException {
    public final int code;

    public HttpStatusException(int code) {
        super("HTTP " + code);
        this.code = code;
    }
}
