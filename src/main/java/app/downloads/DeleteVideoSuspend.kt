/*
 * Copies one open channel into another, then deletes the file behind the fragment's
 * pendingSourceUri and starts a VideoFileLoader on the view lifecycle scope so the adapter shows
 * the new folder contents.
 */
package app.downloads

import androidx.lifecycle.lifecycleScope

import com.syviro.kingred.ui.downloads.DownloadsFragment

import java.io.File
import java.nio.channels.FileChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.files.FileCopier

/** Copies the file to the target, deletes the original and reloads the list. */
class DeleteVideoSuspend(
    private val source: FileChannel,
    private val target: FileChannel,
    private val fragment: DownloadsFragment
) {
    suspend fun execute() {
        try {
            FileCopier.copy(source, target)
            File(fragment.pendingSourceUri?.path).delete()
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                VideoFileLoader(fragment).load()
            }
        } catch (ex: Exception) {
            // Any exception from the copy, the delete or the launch ends here and only clears
            // pendingSourceUri, so callers of execute never see the failure.
            fragment.pendingSourceUri = null
        }
    }
}
