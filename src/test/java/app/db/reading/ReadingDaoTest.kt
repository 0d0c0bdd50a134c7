package app.db.reading

import app.catalog.EntryId
import com.syviro.kingred.database.DB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's Room database as the application opens it: the DAO queries on their tables. */
@RunWith(RobolectricTestRunner::class)
class ReadingDaoTest {
    private val dao get() = DB.instance!!.itemDao()

    @Test
    fun seenChapterIsFoundAndListedOnce() = runBlocking {
        withContext(Dispatchers.IO) {
            assertFalse(dao.hasChapterEntry(42L))
            dao.saveChapters(EntryId(42L))
            dao.saveChapters(EntryId(42L)) // marking it again keeps one row
            dao.saveChapters(EntryId(-7L))
            assertTrue(dao.hasChapterEntry(42L))
            assertFalse(dao.hasChapterEntry(43L))
            assertEquals(listOf(-7L, 42L), dao.loadChapters().map { it.hash }.sorted())
        }
    }
}
