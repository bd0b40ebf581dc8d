package app.ui;

/** The outcome of a login attempt: LoginSuccess, LoginFailure or LoginCancelled (already connected elsewhere). */
public abstract class LoginResult {
}
