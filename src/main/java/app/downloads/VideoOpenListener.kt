package app.downloads

import android.content.Intent
import android.view.View

import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager

import com.syviro.kingred.CustomApplication

import app.details.PlaybackLinks

import java.io.File

class VideoOpenListener(
    private val adapter: DownloadsAdapter,
    private val file: VideoFile,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = adapter.context
        // The file URI built by VideoFileLoader is turned into a content URI, which together with
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the file.
        val uri = FileProvider.getUriForFile(
            adapter.context,
            "com.syviro.kingred.fileprovider",
            File(file.uri.path!!)
        )
        val title = file.name
        val headers: Array<String> = emptyArray()
        val preferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.instance)

        // Defaults to true, so the external player path runs unless the preference was explicitly
        // set to false.
        val useDgPlayer = preferences.getBoolean("use_rec_player", true)

        fun useInternalPlayer() {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(uri, "video/*")
                putExtra("title", title)
                putExtra("secure_uri", true)
            }

            context.startActivity(Intent.createChooser(intent, "Reproducir en"))
        }

        if (!useDgPlayer) {
            // useInternalPlayer returns Unit, so this both launches the chooser and leaves
            // onClick.
            return useInternalPlayer()
        }

        val installed = PlaybackLinks.isPackageInstalled(context, "com.dgdev.dgplayer")

        if (installed) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "video/mp4")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setPackage("com.dgdev.dgplayer")
                intent.putExtra("title", title)
                intent.putExtra("headers", headers)
                context.startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "video/*")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra("title", title)
                intent.putExtra("secure_uri", true)
                intent.putExtra("headers", headers)
                context.startActivity(Intent.createChooser(intent, "Reproducir en"))
            }
        } else {
            // If the package is not installed, nothing plays; the user is sent to install it.
            PlaybackLinks.openInStore(context, "com.dgdev.dgplayer")
        }
    }
}
