// Stand-in for the Firestore local store's query purpose (com.google.firebase.firestore.local.QueryPurpose,
// not served): why a target is listened to.
package app.tasks;

public enum TargetPurpose {
    LISTEN
}
