package app.details

import api.ApiClient
import app.glide.ByteBufferFileEncoder

/**
 * Fetches full item details from the catalog API and emits into viewModel.itemDetails,
 * or emits null when the request fails.
 */
class LoadItemDetailsCoroutine(
    private val viewModel: DetailsViewModel,
    private val id: String?
) {
    /**
     * Any exception, including the one id!! throws on a null id, is turned into a null emission.
     */
    suspend fun load() {
        val flow = viewModel.itemDetails
        try {
            val api = ApiClient.instance
            val details = api.getItemDetails(
                id!!,
                "es",
                "prefs=v%3D1%26language%3Den%26locale%3Dus%26i18n_language%3Des-ES%26i18n_fallback_language%3Den-US%26adult%3Dtrue%26timezone%3DAmerica%2FNew_York%26list_style%3D1",
                ByteBufferFileEncoder.randomUserAgent()
            )
            // StateFlow skips equal values, so a failure emitted while the value is still null
            // causes no new collection.
            flow.emit(details)
        } catch (e: Exception) {
            e.printStackTrace()
            flow.emit(null)
        }
    }
}
