package app.data

import app.catalog.EntryId
import database.ColumnLookup
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import sqlite.helpers.Connection

class ChapterQueryFunction(
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (p1 as ChapterHolder).value

            1 -> JsonElementSerializer.a(p1 as ClassSerialDescriptorBuilder)

            else -> {
                // The cursor is closed in finally, so it is released even if the column lookup or
                // a read throws.
                val cursor = (p1 as Connection).query("SELECT * FROM chapterentry")
                try {
                    val columnIndex = ColumnLookup.getColumnIndex(cursor, "id")
                    val list = ArrayList<EntryId>()
                    // An empty table gives an empty list.
                    while (cursor.moveToNext()) {
                        list.add(EntryId(cursor.getLong(columnIndex)))
                    }
                    list
                } finally {
                    cursor.close()
                }
            }
        }
}
