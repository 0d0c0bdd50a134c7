/*
 * Shows a long toast (1 is Toast.LENGTH_LONG) with a Spanish error prefix and the exception
 * message; call it on the main thread.
 */
package app.startup

import android.widget.Toast
import com.syviro.kingred.MainActivity

class UpdateErrorToast(
    private val activity: MainActivity,
    private val error: Exception
) {
    fun show() {
        Toast.makeText(activity, "Error al actualizar!, " + error.message, 1).show()
    }
}
