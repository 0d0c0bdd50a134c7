/*
 * Describes one downloaded video as a list row, with a DiffUtil callback that matches rows by URI
 * string and redraws them when any constructor field differs.
 */
package app.downloads

import android.net.Uri

import androidx.recyclerview.widget.DiffUtil

data class VideoFile(
    val uri: Uri,
    val name: String,
    val size: String,
    val duration: VideoDuration,
) {
    data class VideoDuration(val uri: Uri) {
        /**
         * label is declared outside the constructor, so data-class equality, and with it
         * areContentsTheSame, ignores it and compares only uri.
         */
        var label: String = ""
    }

    companion object {

        val DIFF_CALLBACK = VideoFileDiffCallback()
    }

    class VideoFileDiffCallback : DiffUtil.ItemCallback<VideoFile>() {
        override fun areItemsTheSame(oldItem: VideoFile, newItem: VideoFile): Boolean {
            return oldItem.uri.toString() == newItem.uri.toString()
        }

        override fun areContentsTheSame(oldItem: VideoFile, newItem: VideoFile): Boolean {
            return oldItem == newItem
        }
    }
}
