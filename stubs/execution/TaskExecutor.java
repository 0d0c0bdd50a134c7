// Stand-in for the SDK executor type app.tasks.TaskRunnable's constructor takes and drops (not served; no
// member is called).
package execution;

public interface TaskExecutor {
}
