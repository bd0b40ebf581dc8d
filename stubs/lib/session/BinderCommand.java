// Stand-in for the media3 MediaSessionLegacyStub command lambda (binder and command code).
package session;

public final class BinderCommand {
    public final ControllerBinder binder;
    public final int code;

    public BinderCommand(ControllerBinder binder, int code) {
        this.binder = binder;
        this.code = code;
    }
}
