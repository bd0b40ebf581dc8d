/*
 * Holds, in final fields set once, the portal that accepted a login and the username and password
 * sent to it; AppPrefs.saveSession makes it current and stores these values.
 */
package app.data;

import app.ui.Portal;

/** The logged-in account: the portal that accepted it and the credentials. */
public final class AccountSession {
    public final Portal portal;
    public final String username;
    public final String password;

    public AccountSession(Portal portal, String username, String password) {
        this.portal = portal;
        this.username = username;
        this.password = password;
    }
}
