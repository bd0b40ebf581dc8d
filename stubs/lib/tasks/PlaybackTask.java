// Stand-in for an unknown library task that PeriodicTask's default branch runs once.
package tasks;

public interface PlaybackTask {
    void execute();
}
