// Stand-in for media3's SessionResult (its result code).
package session;

public final class IndexHolder {
    public final int resultCode;

    public IndexHolder(int resultCode) {
        this.resultCode = resultCode;
    }
}
