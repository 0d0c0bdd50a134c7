package app.favs

import android.net.Uri
import app.catalog.FavItem
import app.db.schema.CloudSync
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.syviro.kingred.ui.favs.FavsFragment
import java.io.IOException

/**
 * Adds the favourites of a JSON file, an array of {link, image, type, name} as ExportCallback
 * writes it, to the signed-in user's favourites. A file that can't be read as one adds nothing.
 */
suspend fun importFavs(fragment: FavsFragment, uri: Uri) {
    val items = try {
        fragment.requireContext().contentResolver.openInputStream(uri)?.reader(Charsets.UTF_8)?.use {
            Gson().fromJson(it, Array<FavItem?>::class.java)
        }
    } catch (e: JsonParseException) {
        null
    } catch (e: IOException) {
        null
    }
    items?.filterNotNull()?.forEach { CloudSync.queries.saveFavorite(it) }
}
