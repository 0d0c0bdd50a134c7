/*
 * Routes auth outcomes into a FirebaseAuth instance. A success stores the response on the user and
 * then makes that user current. A failure signs out only for three specific status codes and
 * ignores the rest.
 */
package auth.internal;

import authcore.FailureCallback;
import authcore.UserUpdateCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzahv;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

/**
 * Callback used when a response completes.
 */
public final class AuthResultCallback implements UserUpdateCallback, FailureCallback {
    public final FirebaseAuth auth;

    public AuthResultCallback(FirebaseAuth auth) {
        // A null auth fails here at construction rather than later inside a callback.
        this.auth = Objects.requireNonNull(auth);
    }

    @Override
    public final void onSuccess(zzahv response, FirebaseUser user) {
        // The response is stored first, so the user handed to updateCurrentUser already holds it.
        user.setUserData(response);
        auth.updateCurrentUser(user);
    }

    @Override
    public final void onFailure(Status status) {
        // Only these status codes sign the user out through FirebaseAuth.signOut().
        if (status.getStatusCode() == 17011 || status.getStatusCode() == 17021 ||
            status.getStatusCode() == 17005) {

            auth.signOut();
        }
    }
}
