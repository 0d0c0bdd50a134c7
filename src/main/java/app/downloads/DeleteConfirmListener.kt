/*
 * Deletes a confirmed item's file on an IO coroutine and, without waiting for that to finish,
 * drops the item from the adapter's list.
 */
package app.downloads

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeleteConfirmListener(val position: Int,
                            val item: VideoFile,
                            val adapter: DownloadsAdapter) : (AlertDialogBuilder) -> Unit
{
	
	override fun invoke(dialog: AlertDialogBuilder) {
		GlobalScope.launch(Dispatchers.IO) {
			try {
				File(item.uri.path).delete()
			} catch(e: Exception) {
				e.printStackTrace()
			}
		}
		
		// currentList is read-only, so a mutable copy is edited and then submitted for the adapter
		// to diff.
		val l = ArrayList(adapter.currentList)
		
		// An item no longer listed cannot be removed, so the rows are rebound instead.
		if(l.remove(item)) {
			adapter.submitList(l)
		} else {
			adapter.notifyDataSetChanged()
		}
	}
}
