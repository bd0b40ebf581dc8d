// Stand-in for media3's Timeline (with its Window and Period): the members the app calls.
package androidx.media3.common;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getPeriodCount() {
            return 0;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return -1;
        }
    };

    public abstract int getPeriodCount();

    /** -1 if absent. */
    public abstract int getIndexOfPeriod(Object uid);

    public boolean isEmpty() {
        return getPeriodCount() == 0;
    }

    // The members below are what MaskingMediaSource (app.data.TimelineMediaSource, dead code) calls.

    /** getWindow(windowIndex, window, defaultPositionProjectionUs). */
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        // Throws for every timeline here; in media3 each subclass supplies its windows.
        throw new UnsupportedOperationException();
    }

    /** getWindow(windowIndex, window). */
    public Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, 0L);
    }

    /** getPeriod(periodIndex, period, setIds). */
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        throw new UnsupportedOperationException();
    }

    public Period getPeriodByUid(Object periodUid, Period period) {
        return getPeriod(getIndexOfPeriod(periodUid), period, true);
    }

    /** getPeriodPositionUs(window, period, windowIndex, windowPositionUs). */
    public android.util.Pair getPeriodPositionUs(Window window, Period period, int windowIndex, long windowPositionUs) {
        // Throws here; media3 maps a window position to a period uid and period position.
        throw new UnsupportedOperationException();
    }

    /** media3's Timeline.Window. */
    public static final class Window {
        public static final Object SINGLE_WINDOW_UID = new Object();
        public Object uid = SINGLE_WINDOW_UID;
        public long defaultPositionUs;
    }

    /** media3's Timeline.Period. */
    public static final class Period {
        public long durationUs;
        public long positionInWindowUs;
    }
}
