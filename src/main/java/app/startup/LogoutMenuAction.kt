/*
 * Turns the logout menu item into a Spanish confirmation dialog; only the confirm button, through
 * LogoutConfirmAction, signs out, while cancel has no handler and only dismisses the dialog.
 */
package app.startup

import android.view.MenuItem
import app.dialog.style.DefaultDialogBehavior
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.syviro.kingred.MainActivity
import dialog2.DialogUtils.Companion.observeLifecycle

class LogoutMenuAction(private val activity: MainActivity) : Function1<MenuItem, Unit> {
    override fun invoke(item: MenuItem) {
        val dialog = AlertDialogBuilder(activity, DefaultDialogBehavior).apply {
            observeLifecycle(activity)
            message(text = "¿Desea cerrar sesión?")
            positiveButton(text = "Confirmar", click = LogoutConfirmAction(activity))
            negativeButton(text = "Cancelar")
        }
        dialog.show()
    }
}
