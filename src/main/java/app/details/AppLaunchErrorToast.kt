/*
 * Shows a short toast on the given activity saying an app failed to start.
 */
package app.details

import android.widget.Toast
import androidx.fragment.app.FragmentActivity

class AppLaunchErrorToast(private val context: FragmentActivity) {
    fun show() {
        Toast.makeText(context, "Error al iniciar app", Toast.LENGTH_SHORT).show()
    }
}
