/*
 * Lists downloaded videos and copies a chosen one to a document the user creates.
 * DownloadSaveHandler stores the video's URI in pendingSourceUri and opens the create-document
 * picker with request code 1478. onActivityResult then opens that stored file as the source
 * channel and the picked document as the destination channel, and hands both to DeleteVideoSuspend
 * on the IO dispatcher. pendingSourceUri links the two steps and is cleared when the picker is
 * cancelled or opening fails. The list itself is filled by VideoFileLoader on IO once the view
 * exists.
 */
package com.syviro.kingred.ui.downloads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syviro.kingred.R
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.downloads.DeleteVideoSuspend
import app.downloads.DownloadsAdapter
import app.downloads.DownloadsAdapterFactory
import app.downloads.VideoFile
import app.downloads.VideoFileLoader

class DownloadsFragment : Fragment(R.layout.fragment_downloads) {
    /**
     * Holds the URI of the video chosen for saving between launching the picker and receiving its
     * result.
     */
    var pendingSourceUri: Uri? = null
    /**
     * Built lazily, so it is first created in onViewCreated when the list is attached.
     */
    val adapter: DownloadsAdapter by lazy(DownloadsAdapterFactory(this))

    // 1478 is the request code of the "save as" document picker
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1478 && resultCode == Activity.RESULT_OK) {
            // A result with no stored source has nothing to copy, so it is ignored.
            if (pendingSourceUri == null) return
            if (data == null) return
            try {
                val uri = data.data ?: return
                // The stored URI's path is read as a local file path. A null path throws, and the
                // exception is handled below.
                val src = FileInputStream(File(pendingSourceUri!!.path!!)).channel
                // If opening the destination fails, the already opened source channel is closed
                // before the error is rethrown, so the outer handler reports it without leaking
                // the source.
                val dst = try {
                    // The stream owns the descriptor, so closing the channel closes it too.
                    with(requireContext().contentResolver.openFileDescriptor(uri, "rw")!!) {
                        ParcelFileDescriptor.AutoCloseOutputStream(this).channel
                    }
                } catch (ex: Exception) {
                    src.close()
                    throw ex
                }
                // From here DeleteVideoSuspend takes over both channels. This runs in the
                // fragment's scope, not the view's scope, so the work outlives a destroyed view.
                lifecycleScope.launch(Dispatchers.IO) { DeleteVideoSuspend(src, dst, this@DownloadsFragment).execute() }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Clears the pending source so that a later result cannot reuse a failed
                // selection.
                pendingSourceUri = null
                Toast.makeText(requireContext(), "No se pudo guardar el archivo", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 1478) {
            // A cancelled or failed picker result drops the pending selection.
            pendingSourceUri = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@DownloadsFragment.requireContext())
            setAdapter(this@DownloadsFragment.adapter)
        }
        // Uses the view lifecycle scope, so loading is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { VideoFileLoader(this@DownloadsFragment).load() }
    }

    // Lets the user pick where the downloaded video is saved as an MP4 document
    class DownloadSaveHandler(private val fragment: DownloadsFragment) : (VideoFile) -> Unit {
        /**
         * The suggested file name is the video name plus ".mp4". For example, "episode1" is
         * offered as "episode1.mp4".
         */
        override fun invoke(it: VideoFile) {
            with(fragment) {
                pendingSourceUri = it.uri
                startActivityForResult(
                    Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "video/mp4"
                        putExtra(Intent.EXTRA_TITLE, it.name + ".mp4")
                    }, 1478
                )
            }
        }
    }
}
