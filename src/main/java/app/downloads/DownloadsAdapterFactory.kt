/*
 * Creates a DownloadsAdapter whenever it is invoked, bound to the fragment's context and a
 * DownloadSaveHandler; requireContext throws if the fragment is not attached.
 */
package app.downloads

import com.syviro.kingred.ui.downloads.DownloadsFragment

class DownloadsAdapterFactory(private val fragment: DownloadsFragment): () -> DownloadsAdapter {
    override fun invoke(): DownloadsAdapter {
        val context = fragment.requireContext()
        return DownloadsAdapter(context, DownloadsFragment.DownloadSaveHandler(fragment))
    }
}
