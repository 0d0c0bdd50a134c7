/*
 * Shows downloaded videos as rows with a Glide thumbnail, name, size and a duration that is read
 * from the file's metadata on an IO coroutine and cached in the item's label. Each holder keeps
 * that coroutine as loadJob, which is cancelled on rebind and on recycle so a stale result cannot
 * reach a reused row.
 */
package app.downloads

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.nav.HideItemsPredicate
import app.popup.FilteredClickListener
import com.bumptech.glide.Glide
import com.syviro.kingred.R
import com.syviro.kingred.ui.downloads.DownloadsFragment.DownloadSaveHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadsAdapter(val context: Context, val onMoveFile: DownloadSaveHandler) : ListAdapter<VideoFile, RecyclerView.ViewHolder>(
	VideoFile.DIFF_CALLBACK)
{
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		return ItemViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.downloaded_item,
				parent,
				false)
		)
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as ItemViewHolder)
		val item = getItem(position)
		Glide.with(context).load(item.uri).into(holder.thumbnail)
		holder.titleView.text = item.name
		
		
		// Cancelling first stops the previous item's duration read from finishing into this row.
		holder.loadJob?.cancel()
		holder.loadJob = GlobalScope.launch(Dispatchers.Main) {
			// Placeholder until the read finishes, replacing any label left from the row's
			// previous item.
			holder.durationView.text = "00:00"
			// The duration is read from the file once and then kept as a label
			val duration = withContext(Dispatchers.IO) {
				var res: String
				if(item.duration.label.length > 0) {
					res = item.duration.label
				} else {
					// Shown when the metadata cannot be read, since the empty catch leaves this
					// value in place.
					res = "??:??"
					try {
						val mmr = MediaMetadataRetriever()
						val pfd = context.contentResolver.openFileDescriptor(item.duration.uri, "r")
						// The descriptor may be closed once setDataSource returns.
						pfd.use { mmr.setDataSource(it?.fileDescriptor) }
						
						// A missing duration key counts as 0 ms.
						val time = (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L)
						// For 3725000 ms: s = 3725 % 60 = 5, m = 62 % 60 = 2 and h = 1, giving
						// 1:02:05; the hour part is left out under an hour, and hours wrap at 24.
						val s = (time /1000).toInt() % 60
						val m = ((time / (1000*60)) % 60 ).toInt()
						val h = ((time / (1000 *60*60)) % 24).toInt()
						res = ""
						if(h >= 1) { res += "%d:".format(h) }
						res += "%02d:".format(m)
						res += "%02d".format(s)
						// Set only after a successful read, so a failed read is tried again on the
						// next bind.
						item.duration.label = res
						mmr.release()
					}
					catch(e: Exception) {}
				}
				
				res
			}
			
			// Drops the result if a rebind or recycle cancelled the job in the meantime.
			if(isActive) {
				holder.durationView.text = duration
			}
		}
		
		
		holder.titleView.text = item.name
		holder.subtitleView.text = item.size
		
		holder.menuButton.setOnClickListener(VideoOpenListener(this, item))
		val handler = MenuItemHandler(position, item, this)
		
		holder.clickArea.setOnClickListener(FilteredClickListener(
			holder.clickArea,
			HideItemsPredicate(1),
				handler))
	}
	
	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		(holder as ItemViewHolder)
		// Ends the duration read so it cannot write into a recycled row.
		holder.loadJob?.cancel()
	}
	
	class ItemViewHolder(item: View) : RecyclerView.ViewHolder(item) {
		var loadJob: Job? = null
		val thumbnail: ImageView = item.findViewById(R.id.thumbnail_img)
		val titleView: TextView = item.findViewById(R.id.item_title)
		val subtitleView: TextView = item.findViewById(R.id.item_subtitle)
		val clickArea: View = item.findViewById(R.id.click_area)
		val menuButton: View = item.findViewById(R.id.menu_btn)
		val durationView: TextView = item.findViewById(R.id.item_duration)
		
	}
}
