package app.details

import androidx.lifecycle.ViewModel
import app.catalog.MediaSources
import com.syviro.kingred.sources.ItemDetails
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel for DetailsActivity.
 * These fields are public and read directly via viewModel.* from DetailsActivity.
 */
class DetailsViewModel : ViewModel() {
    /**
     * Null until sources load. While null, the watch button triggers a download.
     */
    var details: MediaSources? = null
    /**
     * Null both before loading and after a failed request.
     */
    val itemDetails = MutableStateFlow<ItemDetails?>(null)
    var loading: Boolean = false
    var query: String = ""

    suspend fun fetchDetails(link: String?) = LoadItemDetailsCoroutine(this, link).load()
}
