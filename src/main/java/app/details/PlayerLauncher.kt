/*
 * Stores a true flag under the chosen player's package name, then opens the encoded quality link
 * as video/mp4 in that package and runs onDone.
 */
package app.details

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.js.Quality
import androidx.preference.PreferenceManager
import urls.UrlEncoder

class PlayerLauncher(private val dialog: AlertDialogBuilder, private val packageName: String, private val onDone: () -> Unit, private val media: Quality) : Function1<AlertDialogBuilder, Unit> {
    override fun invoke(p1: AlertDialogBuilder) {
        PreferenceManager.getDefaultSharedPreferences(dialog.getContext())
            .edit()
            .putBoolean(packageName, true)
            .apply()
        val activity = dialog.getContext()
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(Uri.parse(UrlEncoder.encode(media.link)), "video/mp4")
        intent.setPackage(packageName)
        // No exception is caught here, so if no activity in that package handles the intent,
        // startActivity throws and onDone does not run.
        activity.startActivity(intent)
        onDone()
    }
}
