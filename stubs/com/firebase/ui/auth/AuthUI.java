// Stand-in for FirebaseUI Auth (com.firebase.ui.auth), which needs the unserved Firebase Auth: its
// sign-in intent opens SignInActivity, a plain screen asking for a name and an e-mail.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {}

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public final class SignInIntentBuilder {
        public Intent build() {
            return new Intent().setClassName(FirebaseApp.getInstance().getApplicationContext(), SignInActivity.class.getName());
        }
    }
}
