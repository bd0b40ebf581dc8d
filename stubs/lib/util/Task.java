// Stand-in for a media3 no-argument task (Runnable shape).
package util;

public interface Task {
    void run();
}
