// Stand-in for ExcuseMe (package com.araujo.jordan.excuseme, served only by JitPack): asks the user for
// runtime permissions through its InvisibleActivity and hands the PermissionStatus it reports to the caller.
package com.araujo.jordan.excuseme

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.araujo.jordan.excuseme.view.InvisibleActivity
import java.util.UUID
import permission.model.PermissionStatus

class ExcuseMe private constructor(private val activity: FragmentActivity) {

    fun permissionFor(vararg permission: String, completion: (PermissionStatus) -> Unit) {
        val key = UUID.randomUUID().toString()
        completions[key] = completion
        activity.startActivity(
            Intent(activity, InvisibleActivity::class.java)
                .putExtra(InvisibleActivity.PERMISSIONS, arrayOf(*permission))
                .putExtra(InvisibleActivity.COMPLETION, key)
        )
    }

    companion object {
        /** The callers' completions, under the key their InvisibleActivity carries. */
        internal val completions = HashMap<String, (PermissionStatus) -> Unit>()

        fun couldYouGive(activity: FragmentActivity) = ExcuseMe(activity)
    }
}
