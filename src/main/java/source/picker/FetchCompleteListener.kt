/*
 * Turns a finished catalog download into a SeasonMap and emits it on the view model's sourcesFlow.
 * The work runs in the view model scope on Main, and the JSON is decoded and parsed on IO. A
 * failure on attempt 1 calls loadSources again with attempt 2. A failure on any other attempt, or
 * any exception while parsing or emitting, calls callback instead.
 */
package source.picker

import androidx.lifecycle.viewModelScope
import app.catalog.SeasonMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FetchCompleteListener(
    val viewModel: SourcesViewModel,
    val flow: Int,
    val episode: String,
    val chapter: String,
    val seasons: String?,
    val callback: () -> Unit
) : OnCompleteListener<ByteArray> {

    override fun onComplete(task: Task<ByteArray>) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            val duration = flow == 1
            // A failed first attempt is retried once
            if (!task.isSuccessful && duration) {
                viewModel.loadSources(episode, chapter, seasons, 2, callback)
                return@launch
            }

            try {
                // When the task failed on a later attempt, callback runs and null is emitted, and
                // collectors that ignore null keep what they already show.
                val result = if (task.isSuccessful) {
                    withContext(Dispatchers.IO) {
                        val array = task.result
                        val raw = String(array, Charsets.UTF_8)
                        val catalog = JSONObject(raw)
                        SeasonMap(episode, chapter, seasons, catalog)
                    }
                } else {
                    callback()
                    null
                }

                viewModel.sourcesFlow.emit(result)

            } catch (e: Exception) {
                val message = e.localizedMessage
                callback()
            }
        }
    }
}
