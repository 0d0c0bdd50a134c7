package com.syviro.kingred

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.startup.SignInResultHandler
import app.startup.SplashConsentCheckListener
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

/**
 * The launcher: checks for a signed-in user (signing one in when there is none), updates the
 * consent info, waits for the interstitial and goes on to MainActivity (app/startup).
 */
class SplashActivity : AppCompatActivity() {
    private val signInLauncher =
        registerForActivityResult(FirebaseAuthUIActivityResultContract(), SignInResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (savedInstanceState == null) {
            @Suppress("UNCHECKED_CAST")
            val check = SplashConsentCheckListener(this) as OnCompleteListener<Any?>
            Tasks.forResult<Any?>(FirebaseAuth.getInstance().currentUser).addOnCompleteListener(this, check)
        }
    }

    fun onUserNotSignedIn() {
        launchSignInFlow()
    }

    fun launchSignInFlow() {
        signInLauncher.launch(AuthUI.getInstance().createSignInIntentBuilder().build())
    }
}
