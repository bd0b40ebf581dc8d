// Stand-in for media3's PlaybackInfo (renamed q.d1_2), as the player's release reads it: a the timeline,
// b the playing period (b.a its uid), e the playback state, p sleeping for offload, q the buffered
// position, r the total buffered duration, s the position (all in us).
package q;

public final class d1_2 {
    public final j.n1_2 a;
    public final Period b;
    public final Period loadingPeriod;
    public final int e;
    public boolean p;
    public long q;
    public long r;
    public long s;

    d1_2(j.n1_2 timeline, Period period, Period loadingPeriod, int state) {
        this.a = timeline;
        this.b = period;
        this.loadingPeriod = loadingPeriod;
        this.e = state;
    }

    static d1_2 initial() {
        Period none = new Period(null);
        return new d1_2(j.n1_2.a, none, none, 1);
    }

    d1_2 copy(Period loading, int state) {
        d1_2 info = new d1_2(a, b, loading, state);
        info.q = q;
        info.r = r;
        info.s = s;
        return info;
    }

    /** copyWithEstimatedPosition: leaves the offload sleep. */
    public d1_2 a() {
        return copy(loadingPeriod, e);
    }

    /** copyWithLoadingMediaPeriodId. */
    public d1_2 c(Period loading) {
        return copy(loading, e);
    }

    /** media3's MediaPeriodId: a is the period uid. */
    public static final class Period {
        public final Object a;

        Period(Object uid) {
            this.a = uid;
        }
    }
}
