// Stand-in for Firebase Auth's internal user-update callback (see com.google.firebase.auth.FirebaseAuth).
package authcore;

import com.google.android.gms.internal.firebase_auth_api.zzahv;

import auth.internal.FirebaseUser;

public interface UserUpdateCallback {
    void onSuccess(zzahv response, FirebaseUser user);
}
