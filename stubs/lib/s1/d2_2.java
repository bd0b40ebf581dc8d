// Stand-in for media3's SequencedFutureManager.SequencedFuture (renamed d2_2): o is its result-when-closed.
package s1;

public abstract class d2_2 {
    public Object o;

    public abstract void k(Object result);
}
