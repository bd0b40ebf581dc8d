package app.ui;

/**
 * Checked exception that carries a message together with the exception that caused it.
 */
public final class AppException extends Exception {
    public AppException(String str, Throwable th) {
        super(str, th);
    }
}
