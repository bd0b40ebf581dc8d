// Stand-in for the media3 session lambda that delivers a SessionResult to a pending command.
package app.data;

import androidx.media3.session.SessionResult;

public final class CommandRunnable implements Runnable {
    public final int kind;
    public final PendingCommand command;
    public final SessionResult result;

    public CommandRunnable(int kind, PendingCommand command, SessionResult result) {
        this.kind = kind;
        this.command = command;
        this.result = result;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
