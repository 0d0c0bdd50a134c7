// Stand-in for the SDK result type that one arm of the R8-merged app.tasks.ConsentCallback hands back
// (its library is not identified and not served): a value holder.
package results;

public interface TaskResult {
}
