// Stand-in for an unidentified media3 pair whose response the merged Consumer lambda releases.
package app.data;

public final class ValuePair {
    public Response response;

    public interface Response {
        void release();
    }
}
