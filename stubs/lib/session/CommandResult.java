// Stand-in for media3's SessionResult handed back to a pending command.
package session;

public final class CommandResult {
}
