/*
 * On click, launches the intent URI stored under remote config key "kill_switch_king"; a malformed
 * URI or an intent no app can handle is caught and printed.
 */
package app.startup

import android.content.Context
import android.content.Intent
import android.view.View
import com.syviro.kingred.MovedActivity

class KillSwitchClickListener(private val activity: MovedActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val context: Context = activity
        val i = MovedActivity.initialValue
        try {
            context.startActivity(
                Intent.parseUri(MovieCatalog.remoteConfig.getString("kill_switch_king"), 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
