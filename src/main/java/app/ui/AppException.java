/*
 * A checked exception that hands its message and cause to Exception.
 */
package app.ui;

public final class AppException extends Exception {
    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
