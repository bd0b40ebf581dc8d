// Stand-in for Guava's AbstractFuture (set / setException / setFuture under their renamed names); state is
// AbstractFuture's value slot, which holds a CancelledState once the future is cancelled.
package futures;

import com.google.common.util.concurrent.AbstractFuture;

import session.ResultFuture;

public class BaseFuture extends AbstractFuture<Object> {
    public volatile Object state;

    public boolean setValue(Object value) {
        return set(value);
    }

    public boolean setFailure(Throwable failure) {
        return setException(failure);
    }

    public boolean setSource(ResultFuture source) {
        return setFuture(source);
    }

    @Override
    protected void afterDone() {
        if (isCancelled()) {
            state = new CancelledState();
        }
    }
}
