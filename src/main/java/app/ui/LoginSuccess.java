/*
 * A single shared instance that marks a successful login and carries no data.
 */
package app.ui;

public final class LoginSuccess extends LoginResult {
    public static final LoginSuccess INSTANCE = new LoginSuccess();

    private LoginSuccess() {
    }
}
