// Stand-in for media3's Timeline (renamed j.n1_2): the members the player's release reads. a is the
// empty timeline.
package j;

public abstract class n1_2 {
    public static final n1_2 a = new n1_2() {
        @Override
        public int o() {
            return 0;
        }

        @Override
        public int b(Object uid) {
            return -1;
        }
    };

    /** getPeriodCount. */
    public abstract int o();

    /** getIndexOfPeriod, -1 if absent. */
    public abstract int b(Object uid);

    /** isEmpty. */
    public boolean p() {
        return o() == 0;
    }

    // The members below are what MaskingMediaSource (app.data.TimelineMediaSource, dead code) calls.

    /** getWindow(windowIndex, window, defaultPositionProjectionUs). */
    public m1_2 m(int windowIndex, m1_2 window, long defaultPositionProjectionUs) {
        throw new UnsupportedOperationException();
    }

    /** getWindow(windowIndex, window). */
    public m1_2 n(int windowIndex, m1_2 window) {
        return m(windowIndex, window, 0L);
    }

    /** getPeriod(periodIndex, period, setIds). */
    public k1_2 f(int periodIndex, k1_2 period, boolean setIds) {
        throw new UnsupportedOperationException();
    }

    /** getPeriodByUid. */
    public k1_2 g(Object periodUid, k1_2 period) {
        return f(b(periodUid), period, true);
    }

    /** getPeriodPositionUs(window, period, windowIndex, windowPositionUs). */
    public android.util.Pair i(m1_2 window, k1_2 period, int windowIndex, long windowPositionUs) {
        throw new UnsupportedOperationException();
    }
}
