/*
 * Holds the latest season catalog for the source picker and starts its download from Firebase
 * Storage. loadSources first resets the flow to null, then fetches SourcesT/<episode>.json with no
 * size cap and leaves parsing and retry to FetchCompleteListener. It returns the flow at once,
 * before the download ends.
 */
package source.picker

import androidx.lifecycle.ViewModel
import app.catalog.SeasonMap
import app.data.NavControllerProvider
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.flow.MutableStateFlow

class SourcesViewModel : ViewModel() {

    val sourcesFlow = MutableStateFlow<SeasonMap?>(null)

    suspend fun loadSources(episode: String, chapter: String, seasons: String?, flow: Int, callback: () -> Unit): MutableStateFlow<SeasonMap?> {
        sourcesFlow.emit(null)

        val child = "SourcesT/$episode.json"
        val reference = FirebaseStorage.getInstance().reference.child(child)

        // Downloads the file's bytes into taskSource
        val taskSource = TaskCompletionSource<ByteArray>()
        reference.getBytes(Long.MAX_VALUE).addOnSuccessListener(taskSource::setResult).addOnFailureListener(taskSource::setException)

        val listener = FetchCompleteListener(this, flow, episode, chapter, seasons, callback)
        taskSource.task.addOnCompleteListener(listener)

        return sourcesFlow
    }
}
