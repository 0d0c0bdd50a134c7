/*
 * When a task finishes, whatever its result, checks whether a Firebase user is signed in. With a
 * user, it requests a consent-info update and gives the splash activity to both result callbacks;
 * with no user, it tells the splash activity the user is not signed in.
 */
package app.startup;

import app.tasks.ConsentCallback;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.syviro.kingred.SplashActivity;

public final class SplashConsentCheckListener implements OnCompleteListener {
    public final SplashActivity activity;

    public SplashConsentCheckListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onComplete(Task task) {
        SplashActivity splashActivity = this.activity;
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Uses default request parameters; SplashReadyCallback receives the success outcome
            // and ConsentCallback receives the failure.
            UserMessagingPlatform.getConsentInformation(splashActivity).requestConsentInfoUpdate(splashActivity, new ConsentRequestParameters.Builder().build(), new SplashReadyCallback(splashActivity), new ConsentCallback(splashActivity));
            return;
        }
        splashActivity.onUserNotSignedIn();
    }
}
