/*
 * A stateless result shared as a single instance, so callers test for it with instanceof.
 */
package app.ui;

/** The account is already in use on another device, so the login was called off. */
public final class LoginCancelled extends LoginResult {
    public static final LoginCancelled INSTANCE = new LoginCancelled();

    private LoginCancelled() {
    }
}
