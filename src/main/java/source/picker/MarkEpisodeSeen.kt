package source.picker

import app.catalog.Chapter
import com.syviro.kingred.database.DB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Marks an episode whose playback started as seen (Room's ChapterEntry), then refreshes its row. */
suspend fun markEpisodeSeen(chapter: Chapter, onStart: () -> Unit) {
    withContext(Dispatchers.IO) { DB.instance!!.itemDao().saveChapters(chapter.entry) }
    chapter.wasSeen = true
    onStart()
}
