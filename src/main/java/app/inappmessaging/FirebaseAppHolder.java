/*
 * Wraps a FirebaseApp so it can be handed to providers such as InAppHeadersProvider, which reads
 * it.
 */
package app.inappmessaging;

import com.google.firebase.FirebaseApp;

public final class FirebaseAppHolder {
    public final FirebaseApp firebaseApp;

    public FirebaseAppHolder(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }
}
