/*
 * Checks that CloudMigrationTask, run with a signed-in user, copies the local Room rows to
 * Firestore and then sets the first_migrate preference. The test writes one FavItem row by raw SQL
 * and one chapter through the DAO. It then runs the task against a MainActivity and reads back
 * CloudSync's two collections to compare them with what was inserted.
 */
package app.db.schema

import androidx.preference.PreferenceManager
import app.catalog.EntryId
import app.catalog.FavItem
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.DefaultFirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.syviro.kingred.MainActivity
import com.syviro.kingred.database.DB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The main screen's first-start task moves the local favourites and seen chapters to the cloud. */
@RunWith(RobolectricTestRunner::class)
class CloudMigrationTaskTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Reads both collections whole; favourites map to FavItem objects, and chapters to EntryId,
     * whose hash alone is compared.
     */
    private fun cloud(): Pair<List<FavItem>, List<Long>> = runBlocking {
        firestore.collection(CloudSync.favsPath).get().await().toObjects(FavItem::class.java) to
            firestore.collection(CloudSync.chapsPath).get().await().toObjects(EntryId::class.java).map { it.hash }
    }

    @Test
    fun localRowsAreCopiedToTheUsersCollections() {
        FirebaseAuth.getInstance().updateCurrentUser(DefaultFirebaseUser("Ana", "migrate@example.com"))
        val dune = FavItem("movie/1", "https://img.example/1.jpg", 0, "Dune")
        runBlocking {
            withContext(Dispatchers.IO) {
                // The favourite goes in by raw SQL in the table's column order: link, image, type,
                // name.
                DB.instance!!.openHelper.writableDatabase.execSQL(
                    "INSERT INTO FavItem VALUES (?, ?, ?, ?)", arrayOf<Any>(dune.link, dune.image, dune.type, dune.name))
                DB.instance!!.itemDao().saveChapters(EntryId(7L))
            }
        }
        // The flag starts false, so its true value afterwards can only come from the task.
        assertEquals(false, prefs.getBoolean("first_migrate", false))

        // runBlocking holds until the task's run has finished, so the flag and the cloud are read
        // only after the copy.
        runBlocking { CloudMigrationTask(Robolectric.buildActivity(MainActivity::class.java).get()).run() }
        assertEquals(true, prefs.getBoolean("first_migrate", false))
        assertEquals(listOf(dune) to listOf(7L), cloud())
    }
}
