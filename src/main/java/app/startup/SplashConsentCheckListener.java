package app.startup;

import app.tasks.ConsentInfoErrorListener;
import app.tasks.ConsentInfoUpdatedListener;
import b5.d_2;
import com.google.android.gms.internal.consent_sdk.zza;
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
        // The task's result is never inspected. The consent update runs only when the auth
        // instance's f is non-null. Otherwise the activity's signed-out path runs.
        if (FirebaseAuth.getInstance().f != null) {
            zza.zza(splashActivity).zzb().requestConsentInfoUpdate(splashActivity, new d_2(), new ConsentInfoUpdatedListener(splashActivity), new ConsentInfoErrorListener(splashActivity));
            return;
        }
        splashActivity.onUserNotSignedIn();
    }
}
