// Stand-in for Kotlin's Function1 (renamed l2.b_2): a callback with one argument. The one callback type of the app.
package l2;

public interface b_2 {
    Object a_4(Object obj);
}
