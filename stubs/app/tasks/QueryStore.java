// Stand-in for the Firestore local store (com.google.firebase.firestore.local, not served) whose
// lambdas R8 merged into app.tasks: holds the value its provider arm hands out.
package app.tasks;

public class QueryStore {
    public Object currentValue;
}
