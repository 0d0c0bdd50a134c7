/*
 * Picks an operation by kind: it returns an IndexedValue's value, copies every element of
 * JsonElement's descriptor into a ClassSerialDescriptorBuilder, or reads the id of every
 * chapterentry row into a list of EntryId.
 */
package app.data

import app.catalog.EntryId
import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteConnection
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement

class ChapterQueryFunction(
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (p1 as IndexedValue<*>).value

            // Each element keeps its name and descriptor, so the builder mirrors JsonElement's
            // layout.
            1 -> JsonElement.serializer().descriptor.let { d ->
                (0 until d.elementsCount).forEach { (p1 as ClassSerialDescriptorBuilder).element(d.getElementName(it), d.getElementDescriptor(it)) }
            }

            else -> {
                val cursor = (p1 as SQLiteConnection).prepare("SELECT * FROM chapterentry")
                try {
                    val columnIndex = getColumnIndex(cursor, "id")
                    val list = ArrayList<EntryId>()
                    while (cursor.step()) {
                        list.add(EntryId(cursor.getLong(columnIndex)))
                    }
                    list
                } finally {
                    // Closing in finally releases the statement even when stepping or reading a
                    // column throws.
                    cursor.close()
                }
            }
        }
}
