// Stand-in for media3's MediaPeriodId (only the period uid is kept).
package app.data;

public class MediaPeriodId {
    public final Object uid;

    public MediaPeriodId(Object uid) {
        this.uid = uid;
    }

    public MediaPeriodId withUid(Object newUid) {
        return uid.equals(newUid) ? this : new MediaPeriodId(newUid);
    }
}
