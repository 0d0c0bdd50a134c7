// Stand-in for Firebase Auth's user metadata (see FirebaseAuth).
package com.google.firebase.auth;

public interface FirebaseUserMetadata {
    long getCreationTimestamp();

    long getLastSignInTimestamp();
}
