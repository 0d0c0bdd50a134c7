/*
 * Starts fetching the item's sources JSON from Firebase Storage into a temporary file and shows an
 * indefinite loading snackbar meanwhile. download returns once the task has started.
 * SourcesDownloadListener receives the snackbar and the file to finish the work.
 */
package app.details

import android.net.Uri
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.storage.FirebaseStorage
import com.syviro.kingred.ui.details.DetailsActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SourcesDownloader(private val activity: DetailsActivity) {

    suspend fun download() {
        val snackbar = Snackbar.make(activity.binding.content, "Cargando links...", Snackbar.LENGTH_INDEFINITE)
        snackbar.show()

        // The file is created on the IO dispatcher because creating it touches the disk.
        val tempFile = withContext(Dispatchers.IO) { File.createTempFile("sources", "json") }
        val downloadTask = FirebaseStorage.getInstance()
            .reference
            .child("SourcesM/${activity.itemSlug}.json")
            .getFile(Uri.fromFile(tempFile))

        downloadTask.addOnCompleteListener(
            SourcesDownloadListener(activity, snackbar, tempFile)
        )
    }

}
