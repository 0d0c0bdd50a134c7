// Stand-in for Firebase Auth's sign-in / link result (see FirebaseAuth).
package com.google.firebase.auth;

import auth.internal.FirebaseUser;

public interface AuthResult {
    FirebaseUser getUser();

    AuthCredential getCredential();
}
