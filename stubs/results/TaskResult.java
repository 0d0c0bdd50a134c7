// Stand-in for the SDK result type that the apply arm of app.tasks.ConsentCallback hands back
// (its library is not identified and not served): a value holder.
package results;

public interface TaskResult {
}
