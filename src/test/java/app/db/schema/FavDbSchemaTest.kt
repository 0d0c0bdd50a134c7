/*
 * Builds database files with plain SQLiteDatabase at version 1, each holding one FavItem row and
 * one ChapterEntry row, then opens them through Room's builder for DB. When the FavItem table
 * matches the entity's columns, both DAOs read the rows back. When the table makes image nullable,
 * the first DAO query fails with an IllegalStateException whose message names FavItem.
 */
package app.db.schema

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.catalog.FavItem
import com.syviro.kingred.database.DB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A database file made before Room tracked it is checked against the schema before use. */
@RunWith(RobolectricTestRunner::class)
class FavDbSchemaTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The parent folder is made first so the raw open can create the file there; the use block
     * closes that connection before Room opens the same file.
     */
    private fun legacy(name: String, favItemTable: String): DB {
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL(favItemTable)
            it.execSQL("CREATE TABLE `ChapterEntry` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("INSERT INTO FavItem VALUES ('movie/1', 'https://img.example/1.jpg', 0, 'Dune')")
            it.execSQL("INSERT INTO ChapterEntry VALUES (7)")
            it.version = 1
        }
        // Room's builder does not open the file, so the schema is checked only at the first DAO
        // query.
        return Room.databaseBuilder(context, DB::class.java, name).build()
    }

    @Test
    fun matchingTablesOpenAndTheirRowsRead() = runBlocking {
        val db = legacy("ok", "CREATE TABLE `FavItem` (`link` TEXT NOT NULL, `image` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`link`))")
        withContext(Dispatchers.IO) {
            assertEquals(listOf(FavItem("movie/1", "https://img.example/1.jpg", 0, "Dune")), db.detailsDao().loadFavorites())
            assertEquals(listOf(7L), db.itemDao().loadChapters().map { it.hash })
        }
    }

    @Test
    fun aDifferentFavItemTableIsRefused() = runBlocking {
        // Only the image column differs from the matching table, since it lacks NOT NULL, and that
        // alone is enough for the open to be refused.
        val db = legacy("bad", "CREATE TABLE `FavItem` (`link` TEXT NOT NULL, `image` TEXT, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`link`))")
        // runCatching turns the failing query into a value, so its type and message can be checked
        // afterwards.
        val error = withContext(Dispatchers.IO) { runCatching { db.detailsDao().loadFavorites() }.exceptionOrNull() }
        assertTrue(error.toString(), error is IllegalStateException && "FavItem" in error.message!!)
    }
}
