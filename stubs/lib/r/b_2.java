// Stand-in for media3's AnalyticsListener (renamed r.b_2): the two events the app listens to.
package r;

public interface b_2 {
    /** An audio sink or codec error. */
    default void l(a_2 eventTime, Exception error) {
    }

    /** A decoder was initialized. */
    default void o(a_2 eventTime, String decoderName) {
    }
}
