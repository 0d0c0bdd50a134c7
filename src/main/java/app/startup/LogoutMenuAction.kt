package app.startup

import android.view.MenuItem
import app.dialog.style.AlertDialogBuilder
import app.dialog.style.DefaultDialogBehavior
import com.syviro.kingred.MainActivity
import dialog2.observeLifecycle

class LogoutMenuAction(private val activity: MainActivity) : Function1<MenuItem, Unit> {
    override fun invoke(item: MenuItem) {
        val dialog = AlertDialogBuilder(activity, DefaultDialogBehavior).apply {
            observeLifecycle(activity)
            setMessage("¿Desea cerrar sesión?")
            setPositiveButton("Confirmar", LogoutConfirmAction(activity), 1)
            setNegativeButton("Cancelar", null, 5)
        }
        dialog.show()
    }
}
