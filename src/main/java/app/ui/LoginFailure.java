/*
 * Carries the reason text from a failed attempt so the screen can display it.
 */
package app.ui;

/** A refused or failed login; message is shown to the user (it may be empty). */
public final class LoginFailure extends LoginResult {
    public final String message;

    public LoginFailure(String message) {
        this.message = message;
    }
}
