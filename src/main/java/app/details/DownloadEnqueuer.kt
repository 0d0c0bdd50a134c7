/*
 * Receives the outcome of the storage permission request. Only when WRITE_EXTERNAL_STORAGE is
 * among the granted permissions does it queue a system download of the encoded quality link and
 * then call onDone. If permission is denied or no DownloadManager is available, nothing is queued
 * and onDone is not called.
 */
package app.details

import android.app.DownloadManager
import android.net.Uri
import android.util.Log
import app.inappmessaging.HostContext
import app.js.Quality
import androidx.core.content.ContextCompat
import permission.model.PermissionStatus
import androidx.fragment.app.FragmentActivity
import urls.UrlEncoder

class DownloadEnqueuer(private val title: String, private val onDone: () -> Unit, private val media: Quality, private val host: HostContext) : Function1<PermissionStatus, Unit> {
    override fun invoke(p1: PermissionStatus) {
        if (p1.granted.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Requires the host to be a FragmentActivity; a null service returns early and skips
            // onDone.
            val downloadManager = ContextCompat.getSystemService(host.host as FragmentActivity, DownloadManager::class.java) ?: return
            // The encoded link is downloaded, but the file name comes from the last path segment
            // of the raw link, with the title used when there is none. For example, a link ending
            // in /ep1.mp4 is saved as ep1.mp4.
            val request = DownloadManager.Request(Uri.parse(UrlEncoder.encode(media.link)))
            request.setTitle(title)
            request.setDescription("Descargando...")
            // Into the app's Downloads folder, which the downloads screen lists.
            request.setDestinationInExternalFilesDir(host.host, "Downloads", Uri.parse(media.link).lastPathSegment ?: title)
            Log.e("Download", "On enqueue")
            downloadManager.enqueue(request)
            onDone()
        }
    }
}
