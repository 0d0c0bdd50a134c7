package app.startup

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.auth.FirebaseAuth
import com.syviro.kingred.MainActivity
import com.syviro.kingred.SplashActivity

class LogoutConfirmAction(private val activity: MainActivity) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        FirebaseAuth.getInstance().signOut()
        activity.finish()
        activity.startActivity(Intent(activity, SplashActivity::class.java))
    }
}
