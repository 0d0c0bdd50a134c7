package app.favs

import X6.i_2
import X6.n_2
import X6.o_2
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.db.schema.CloudSync
import com.syviro.kingred.ui.favs.FavsFragment
import app.result.ResultCallback
import java.io.IOException
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExportCallback(val fragment: FavsFragment) : ResultCallback {
    override fun onUriSelected(result: Any?) {
        (result as Uri?)?.let { uri ->
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val gson = i_2()
                val rows = CloudSync.loadFavorites()

                // A missing result is written as a JSON null
                val outJson = if (rows == null) {
                    val writer = StringWriter()
                    try {
                        gson.f(o_2.a, gson.e(writer))
                    } catch (e: IOException) {
                        throw n_2(e)
                    }
                    writer.toString()
                } else {
                    val writer = StringWriter()
                    try {
                        // The rows' runtime class is passed as the type to write.
                        gson.g(rows, rows.javaClass, gson.e(writer))
                    } catch (e: IOException) {
                        // Write failures are rethrown as n_2, which ends the coroutine before
                        // anything reaches the file.
                        throw n_2(e)
                    }
                    writer.toString()
                }

                // A null stream means nothing is written and no error is raised; use closes the
                // stream even when the write throws.
                fragment.requireContext().contentResolver.openOutputStream(uri)?.use { os ->
                    os.write(outJson.toByteArray(Charsets.UTF_8))
                }
            }
        }
    }
}
