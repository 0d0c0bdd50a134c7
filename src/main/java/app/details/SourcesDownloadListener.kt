/*
 * Finishes a sources download on the main thread, using the caller's loading snackbar for every
 * status message. A failed download turns that snackbar into an indefinite message. A successful
 * one is parsed off the main thread into MediaSources and stored on the activity's view model. It
 * then either opens the source chooser or reports that there are no sources. Each error path
 * dismisses the snackbar after 1500 ms.
 */
package app.details

import androidx.lifecycle.lifecycleScope
import app.catalog.MediaSources
import app.inappmessaging.HostContext
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.storage.FileDownloadTask
import com.syviro.kingred.ui.details.DetailsActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class SourcesDownloadListener(
    private val activity: DetailsActivity,
    private val snackbar: Snackbar,
    private val file: File
) : OnCompleteListener<FileDownloadTask.TaskSnapshot> {

    override fun onComplete(task: Task<FileDownloadTask.TaskSnapshot>) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // On failure the snackbar is never dismissed here, because its duration becomes
            // indefinite.
            if (!task.isSuccessful) {
                snackbar.duration = Snackbar.LENGTH_INDEFINITE
                snackbar.setText("Contenido no disponible")
                return@launch
            }

            try {
                val details = withContext(Dispatchers.IO) {
                    // itemSlug must be set by now; a null value throws, and the generic catch
                    // below reports it.
                    val videoId = activity.itemSlug!!
                    val title = activity.itemName
                    // Swap the poster size in the image link for the larger variant
                    val imageUrl = activity.intent.getStringExtra("image")
                        ?.let { Regex("w\\d+_and_h\\d+_\\w+").replace(it, "w600_and_h900_bestv2") }

                    return@withContext MediaSources(videoId, title, imageUrl, JSONObject(file.readText())).also {
                        file.deleteOnExit()
                    }
                }

                // This is stored before branching, so the view model holds the parsed details even
                // when the source list is empty.
                activity.viewModel.details = details

                // An empty source list leaves its message visible for 1500 ms before dismiss() is
                // called.
                if (details.sources.isNotEmpty()) {
                    snackbar.dismiss()

                    PlaybackLinks.showSourceChooser(activity::showSnackbar, details, HostContext(activity))
                } else {
                    snackbar.setText("Archivo sin fuentes")
                    delay(1500)
                    snackbar.dismiss()
                }
            } catch(e: JSONException) {
                snackbar.setText("Error al leer fuentes")
                delay(1500)
                snackbar.dismiss()
            } catch (e: Exception) {
                snackbar.setText("Error al obtener archivo")
                delay(1500)
                snackbar.dismiss()
            }
        }
    }

}
