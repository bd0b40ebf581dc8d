// Stand-in for a media3 session command awaiting its result.
package app.data;

public final class PendingCommand {
}
