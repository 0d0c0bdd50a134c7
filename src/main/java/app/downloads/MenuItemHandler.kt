/*
 * Acts on a row's menu choice: menu_compartir hands the item to adapter.onMoveFile, while
 * menu_eliminar opens a confirmation dialog whose positive button runs DeleteConfirmListener.
 * Other ids are ignored.
 */
package app.downloads

import android.view.MenuItem
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.syviro.kingred.R

class MenuItemHandler(
		val position: Int,
		val item: VideoFile,
		val adapter: DownloadsAdapter) : (MenuItem) -> Unit {
	
	override fun invoke(menuItem: MenuItem) {
		when(menuItem.itemId) {
			R.id.menu_compartir -> {
				adapter.onMoveFile(item)
			}
			R.id.menu_eliminar -> {
				val dialog = AlertDialogBuilder(adapter.context)
				dialog.message(text = "¿Desea eliminar este archivo?")
				dialog.positiveButton(text = "eliminar", click = DeleteConfirmListener(position, item, adapter))
				dialog.negativeButton(text = "cancelar")
				dialog.show()
			}
		}
	}
}
