// Stand-in for Firebase Auth's user info (see FirebaseAuth).
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getProviderId();
}
