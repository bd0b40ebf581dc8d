/*
 * An unchecked error that is thrown when the credentials were refused everywhere.
 */
package app.ui;

/** No portal accepted the username and password. */
public final class CredentialsException extends RuntimeException {
    public CredentialsException(String message) {
        super(message);
    }
}
