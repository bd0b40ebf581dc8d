/*
 * One object serves three interfaces, and each reads kind and flag in its own way. As a Media3
 * listener event it reports a loading flag to Player.Listener. As a Consumer it passes the flag to
 * a BooleanChangeListener. As a Function0 job it makes StreamRepository load one content type.
 * Both fields are fixed at construction, so an instance makes the same call every time it is used.
 */
package app.ui;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.BooleanChangeListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Passes the boolean on to player or session listeners, or starts a load of
 * one content type in StreamRepository, depending on kind.
 */
public final class ListLoadTask implements Function0, Consumer, ListenerSet.Event {
    public final int kind;
    public final boolean flag;

    /**
     * The same kind number selects a different call in each method, so an instance must be built
     * for the one interface it will be used through.
     */
    public ListLoadTask(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Here kind 3 calls onIsLoadingChanged and every other kind calls onLoadingChanged. The kind
     * numbers have a separate meaning in each method.
     */
    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 3: {
                // onIsLoadingChanged is the current Player.Listener callback, and onLoadingChanged
                // is its older deprecated form.
                boolean isLoading = this.flag;
                ((Player.Listener) listener).onIsLoadingChanged(isLoading);
                return;
            }
            default: {
                boolean isLoading = this.flag;
                ((Player.Listener) listener).onLoadingChanged(isLoading);
                return;
            }
        }
    }

    /**
     * Kind 5 calls g, kind 6 calls c0, and every other kind calls z.
     */
    @Override
    public void accept(Object listener) {
        switch (kind) {
            case 5: {
                boolean value = this.flag;
                ((BooleanChangeListener) listener).g(value);
                return;
            }
            case 6: {
                boolean value = this.flag;
                ((BooleanChangeListener) listener).c0(value);
                return;
            }
            default: {
                boolean value = this.flag;
                ((BooleanChangeListener) listener).z(value);
                return;
            }
        }
    }

    /**
     * Kind 0 loads series, kind 1 loads movies, and every other kind loads live channels. The flag
     * is passed to ensureLoaded unchanged.
     */
    @Override
    public Object invoke() {
        int kind = this.kind;
        // Unit is returned only because Function0 needs a value; the real effect of the call is
        // the load in the repository.
        Unit unit = Unit.INSTANCE;
        boolean forceNetwork = this.flag;
        switch (kind) {
            case 0: {
                StreamRepository.ensureLoaded(ContentType.SERIES, forceNetwork);
                return unit;
            }
            case 1: {
                StreamRepository.ensureLoaded(ContentType.MOVIES, forceNetwork);
                return unit;
            }
            default: {
                StreamRepository.ensureLoaded(ContentType.LIVE, forceNetwork);
                return unit;
            }
        }
    }
}
