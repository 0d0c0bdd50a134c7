/*
 * Lists the app's external Downloads folder, maps each entry to a VideoFile with a readable size,
 * and submits the list to the fragment's adapter on the main thread.
 */
package app.downloads

import android.net.Uri

import com.syviro.kingred.ui.downloads.DownloadsFragment

import java.io.File
import java.text.DecimalFormat

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoFileLoader(private val fragment: DownloadsFragment) {
    suspend fun load() {
        val context = fragment.requireContext()
        val externalFilesDir = context.getExternalFilesDir("Downloads")
        // A null folder or a null listing gives an empty list, which still reaches submitList and
        // clears the rows.
        val files = externalFilesDir?.listFiles()?.map {
            VideoFile(
                uri = Uri.fromFile(it),
                name = it.name.substringBeforeLast("."),
                size = if (it.length() <= 0) "Empty" else it.readableFileSize(),
                duration = VideoFile.VideoDuration(Uri.fromFile(it))
            )
        } ?: emptyList()
        withContext(Dispatchers.Main) {
            fragment.adapter.submitList(files)
        }
    }

    /** Get the file size in a human-readable string. */
    private fun File.readableFileSize(): String {
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        // digitGroups is the base-1024 exponent: 1,500,000 bytes gives 6.18 / 3.01 ≈ 2.05,
        // truncated to 2, so 1,500,000 / 1,048,576 formats as 1.4 MB. Callers pass only positive
        // lengths, because log10 of zero is negative infinity.
        val digitGroups = (log10(length().toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
            length() / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

}
