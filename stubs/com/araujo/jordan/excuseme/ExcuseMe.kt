// Stand-in for ExcuseMe (package com.araujo.jordan.excuseme, served only by JitPack): asks the user for
// runtime permissions through the activity's result registry and reports which were granted or denied.
package com.araujo.jordan.excuseme

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.UUID
import permission.model.PermissionStatus

class ExcuseMe private constructor(private val activity: FragmentActivity) {

    fun permissionFor(vararg permission: String, completion: (PermissionStatus) -> Unit) {
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "excuseme_" + UUID.randomUUID(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val status = PermissionStatus()
            result.forEach { (name, granted) -> if (granted) status.granted.add(name) else status.denied.add(name) }
            completion(status)
        }
        launcher.launch(arrayOf(*permission))
    }

    companion object {
        fun couldYouGive(activity: FragmentActivity) = ExcuseMe(activity)
    }
}
