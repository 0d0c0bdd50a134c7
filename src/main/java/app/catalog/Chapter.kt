package app.catalog

import com.syviro.kingred.database.DB

/** Representa un capítulo dentro de una temporada. */
data class Chapter(
  val id: String,
  val title: String,
  @JvmField val image: String?,
  val season: String,
  val chapter: Int,
  @JvmField val sources: ArrayList<StreamSource>,
  /** ID calculado a partir del ID, la temporada y el número de capítulo. */
  val entry: EntryId = EntryId("$id.$season.$chapter".hashCode().toLong()),
  /** Indica si el capítulo ya fue visto. */
  var wasSeen: Boolean = DB.instance!!.itemDao().hasChapterEntry(entry.hash)
) {
  /** Devuelve el título completo del capítulo incluyendo su temporada y número. */
  fun displayTitle(): String {
    // Example: title "Show", season "1", chapter 3 gives "Show T1 C3"; the season appears exactly
    // as stored, without padding.
    return "$title T$season C$chapter"
  }
}
