// Stand-in for media3's PlaybackException (renamed j.x0_2): a() is the error code name.
package j;

public class x0_2 extends Exception {
    public final String codeName;

    public x0_2(String codeName, Throwable cause) {
        super(codeName, cause);
        this.codeName = codeName;
    }

    /** getErrorCodeName. */
    public final String a() {
        return codeName;
    }
}
