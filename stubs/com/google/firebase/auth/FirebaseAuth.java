// Stand-in for Firebase Auth (com.google.firebase.auth), not served here: keeps the signed-in user
// of this process (one app). The sign-in screen stand-in (com.firebase.ui.auth) signs users in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Collections;

import auth.internal.FirebaseUser;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** One app in this program, so every app shares the one instance. */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public Task<Void> updateCurrentUser(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }

    /** Links the user with the credential's provider and answers with the linked user. */
    public Task<AuthResult> linkWithCredential(FirebaseUser user, AuthCredential credential) {
        FirebaseUser linked = user.linkProviders(Collections.singletonList(credential));
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return linked;
            }

            @Override
            public AuthCredential getCredential() {
                return credential;
            }
        });
    }
}
