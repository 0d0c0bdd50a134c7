// Stand-in for a Firestore core query target (com.google.firebase.firestore.core, not served): the
// documents under a path that a target listens to.
package core;

public final class Query {
    public final String path;

    public Query(String path) {
        this.path = path;
    }
}
