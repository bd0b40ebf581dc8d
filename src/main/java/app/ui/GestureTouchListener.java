/*
 * Passes every touch on a view to a GestureDetector. The event is reported as consumed only when
 * the detector handled it.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the video container's touches to the gesture detector. Only a handled fling is consumed,
 * so a plain tap still reaches the container's click listener.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN is never reported as consumed, even when the detector returns true for it,
        // so the view still sees the start of a tap.
        return detector.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }
}
