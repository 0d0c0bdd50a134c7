package app.startup

import android.widget.Toast
import app.auth.AuthResult
import app.consent.ConsentParameters
import app.crashlytics.FirebaseCrashlytics
import app.firebase.RecordExceptionTask
import app.firebase.core.FirebaseApp
import app.result.ResultCallback
import app.tasks.ConsentCallback
import app.tasks.ConsentInfoCallback
import com.google.android.gms.internal.consent_sdk.zza
import com.google.firebase.auth.FirebaseAuth
import com.syviro.kingred.SplashActivity

class SignInResultHandler(val activity: SplashActivity) : ResultCallback {
    override fun onResult(value: Any?) {
        val errorResult = (value as AuthResult).response
        // -1 is Activity.RESULT_OK. Any other code is treated as a failed sign-in.
        if (value.resultCode == -1) {
            FirebaseAuth.getInstance().f?.let {
                zza.zza(activity).zzb()
                    .requestConsentInfoUpdate(
                        activity,
                        ConsentParameters(),
                        ConsentInfoCallback(activity),
                        ConsentCallback(activity)
                    )
            }
        } else {
            // The error is reported on a background worker. If the Crashlytics component is
            // missing, this throws instead.
            errorResult?.error?.also { error ->
                val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                val core = crashlytics.core
                core.workers.common.submit(RecordExceptionTask(core, error, emptyMap<String, String>()))
                error.printStackTrace()
            }
            // With no error present, the toast shows null for both the code and the message.
            val errorCode = errorResult?.error?.errorCode
            val errorMessage = errorResult?.error?.message
            Toast.makeText(activity, "Error code: $errorCode. message: $errorMessage", Toast.LENGTH_SHORT).show()
            // Sign-in restarts after every failure, including a cancelled one (code 0).
            activity.launchSignInFlow()
        }
    }
}
