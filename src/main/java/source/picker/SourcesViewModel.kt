package source.picker

import androidx.lifecycle.ViewModel
import app.catalog.SeasonMap
import app.data.NavControllerProvider
import com.google.android.gms.common.internal.p_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.B_2
import com.google.firebase.storage.j
import com.google.firebase.storage.k_2
import com.google.firebase.storage.l_2
import com.google.firebase.storage.m_2
import com.google.firebase.storage.w_2
import kotlinx.coroutines.flow.MutableStateFlow
import retry.BackoffSender

class SourcesViewModel : ViewModel() {

    /**
     * Holds null until a catalog is parsed. Collectors skip null.
     */
    val sourcesFlow = MutableStateFlow<SeasonMap?>(null)

    suspend fun loadSources(episode: String, chapter: String, seasons: String, flow: Int, callback: () -> Unit): MutableStateFlow<SeasonMap?> {
        // Resets the flow first, so a catalog from an earlier request is not shown while this one
        // loads.
        sourcesFlow.emit(null)

        val firebase = j.a()
        val storage = firebase.b()
        // For example, episode "42" gives "SourcesT/42.json".
        val child = "SourcesT/$episode.json"
        val reference = storage.a(child)

        // Downloads the file's bytes into taskSource
        val taskSource = TaskCompletionSource<ByteArray>()
        val taskImpl = B_2()
        taskImpl.m = null
        taskImpl.n = 0
        taskImpl.k = reference
        val referenceStorage = reference.b
        val app = referenceStorage.a
        app.a()
        val appContext = app.a
        val auth = referenceStorage.b?.get()
        val appCheck = referenceStorage.c?.get()
        taskImpl.l = BackoffSender(appContext, auth, appCheck, 600000L)
        val metadataRequest = m_2(taskSource)
        p_2.k(taskImpl.o == null)
        taskImpl.o = metadataRequest
        val downloadSizeListener = l_2(taskSource)
        val d = null
        taskImpl.b.a(d, null, downloadSizeListener)
        val onPausedListener = k_2(taskSource)
        taskImpl.c.a(d, null, onPausedListener)

        if (taskImpl.j(2)) {
            val sizeRequest = w_2(taskImpl)
            val executor = NavControllerProvider.secondSink
            executor.execute(sizeRequest)
        }

        // The listener either emits the parsed SeasonMap or runs callback.
        val listener = FetchCompleteListener(this, flow, episode, chapter, seasons, callback)
        taskSource.task.addOnCompleteListener(listener)

        // The result arrives later, so the returned flow is normally still null here.
        return sourcesFlow
    }
}
