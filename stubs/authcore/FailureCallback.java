// Stand-in for Firebase Auth's internal failure callback (see com.google.firebase.auth.FirebaseAuth).
package authcore;

import com.google.android.gms.common.api.Status;

public interface FailureCallback {
    void onFailure(Status status);
}
