/*
 * Handles the FirebaseUI sign-in result for the splash screen. When the result code is -1 and a
 * Firebase user exists, it requests a User Messaging Platform consent update, with
 * SplashReadyCallback for success and ConsentCallback for failure. Any other result records and
 * prints the provider error if present, shows a toast with its code and message, and restarts
 * sign-in.
 */
package app.startup

import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import app.tasks.ConsentCallback
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.auth.FirebaseAuth
import com.syviro.kingred.SplashActivity

class SignInResultHandler(val activity: SplashActivity) : ActivityResultCallback<FirebaseAuthUIAuthenticationResult> {
    override fun onActivityResult(value: FirebaseAuthUIAuthenticationResult) {
        val errorResult = value.idpResponse
        if (value.resultCode == -1) {
            // With no current user, nothing happens.
            FirebaseAuth.getInstance().currentUser?.let {
                UserMessagingPlatform.getConsentInformation(activity)
                    .requestConsentInfoUpdate(
                        activity,
                        ConsentRequestParameters.Builder().build(),
                        SplashReadyCallback(activity),
                        ConsentCallback(activity)
                    )
            }
        } else {
            errorResult?.error?.also { error ->
                FirebaseCrashlytics.getInstance().recordException(error)
                error.printStackTrace()
            }
            // The response, its error, code and message may each be null; the toast then prints
            // null.
            val errorCode = errorResult?.error?.errorCode
            val errorMessage = errorResult?.error?.message
            Toast.makeText(activity, "Error code: $errorCode. message: $errorMessage", Toast.LENGTH_SHORT).show()
            activity.launchSignInFlow()
        }
    }
}
