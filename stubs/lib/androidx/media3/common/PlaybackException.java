// Stand-in for media3's PlaybackException: the error code name and the cause.
package androidx.media3.common;

public class PlaybackException extends Exception {
    public final String codeName;

    /**
     * Takes the name itself; media3 takes an int errorCode and derives the name from it.
     */
    public PlaybackException(String codeName, Throwable cause) {
        super(codeName, cause);
        this.codeName = codeName;
    }

    public final String getErrorCodeName() {
        return codeName;
    }
}
