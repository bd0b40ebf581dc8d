// Stand-in for Kotlin's Function0 (renamed l2.a_2): a job with no argument. The one job type of the app.
package l2;

public interface a_2 {
    Object b();
}
