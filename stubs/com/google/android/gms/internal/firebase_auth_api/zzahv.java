// Stand-in for Firebase Auth's token response (see com.google.firebase.auth.FirebaseAuth).
package com.google.android.gms.internal.firebase_auth_api;

public class zzahv {
    public final String accessToken;

    public zzahv(String accessToken) {
        this.accessToken = accessToken;
    }
}
