/*
 * Writes the favorites export to a document the user picked. When a Uri arrives, a coroutine in
 * the fragment's lifecycle scope on the IO dispatcher loads favorites from CloudSync.queries and
 * serializes them with Gson into a string. It then writes that string as UTF-8 bytes to the Uri. A
 * null Uri does nothing.
 */
package app.favs

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.db.schema.CloudSync
import com.syviro.kingred.ui.favs.FavsFragment
import androidx.activity.result.ActivityResultCallback
import java.io.IOException
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExportCallback(val fragment: FavsFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        (result as Uri?)?.let { uri ->
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val gson = Gson()
                val rows = CloudSync.queries.loadFavorites()

                // A missing result is written as a JSON null
                val outJson = if (rows == null) {
                    val writer = StringWriter()
                    try {
                        gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer))
                    } catch (e: IOException) {
                        // Wraps the checked IOException in Gson's unchecked JsonIOException, which
                        // ends the coroutine before anything is written.
                        throw JsonIOException(e)
                    }
                    writer.toString()
                } else {
                    val writer = StringWriter()
                    try {
                        // Passing the runtime class means Gson sees no generic type arguments, so
                        // each element is serialized by its own runtime type.
                        gson.toJson(rows, rows.javaClass, gson.newJsonWriter(writer))
                    } catch (e: IOException) {
                        throw JsonIOException(e)
                    }
                    writer.toString()
                }

                // If the resolver returns no stream, nothing is written and no error is raised;
                // use closes the stream even when write throws.
                fragment.requireContext().contentResolver.openOutputStream(uri)?.use { os ->
                    os.write(outJson.toByteArray(Charsets.UTF_8))
                }
            }
        }
    }
}
