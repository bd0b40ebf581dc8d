// Stand-in for the media3 session lambda that delivers a CommandResult to a pending command.
package app.data;

import session.CommandResult;

public final class CommandRunnable implements Runnable {
    public final int kind;
    public final PendingCommand command;
    public final CommandResult result;

    public CommandRunnable(int kind, PendingCommand command, CommandResult result) {
        this.kind = kind;
        this.command = command;
        this.result = result;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
