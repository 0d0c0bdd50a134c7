// Stand-in for the SDK scheduler whose task type the merged lambda in app.tasks.TaskRunnable names
// (not served; no member is called).
package scheduling;

public interface Scheduler {
    interface Task {
    }
}
