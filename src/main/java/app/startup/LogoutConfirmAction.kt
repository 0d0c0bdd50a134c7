/*
 * Confirms logout from the dialog: signs out of Firebase, finishes the main activity and opens the
 * splash screen; finish only schedules closing, so starting the next activity afterwards still
 * works.
 */
package app.startup

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.syviro.kingred.MainActivity
import com.syviro.kingred.SplashActivity

class LogoutConfirmAction(private val activity: MainActivity) : Function1<AlertDialogBuilder, Unit> {
    override fun invoke(dialog: AlertDialogBuilder) {
        FirebaseAuth.getInstance().signOut()
        activity.finish()
        activity.startActivity(Intent(activity, SplashActivity::class.java))
    }
}
