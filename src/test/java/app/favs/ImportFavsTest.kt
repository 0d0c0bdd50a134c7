/*
 * Checks that importing favourites from a file adds nothing when the text is not a JSON array or
 * is cut short, and that null entries in an array are skipped. Each import registers the text
 * under a content Uri on the activity's shadow resolver. It then runs importFavs with a
 * FavsFragment attached to an activity, and stored reads the favourites collection at
 * CloudSync.favsPath back.
 */
package app.favs

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.catalog.FavItem
import app.db.schema.CloudSync
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.DefaultFirebaseUser
import com.syviro.kingred.ui.favs.FavsFragment
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What an import adds for files that are not quite the export's array. */
@RunWith(RobolectricTestRunner::class)
class ImportFavsTest {
    @Test
    fun badFilesAddNothingAndGapsAreSkipped() = runBlocking {
        FirebaseAuth.getInstance().updateCurrentUser(DefaultFirebaseUser("Ana", "import@example.com"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FavsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val resolver = shadowOf(activity.contentResolver)
        fun import(name: String, text: String) {
            val uri = Uri.parse("content://documents/$name")
            resolver.registerInputStream(uri, text.byteInputStream())
            runBlocking { importFavs(fragment, uri) }
        }
        // stored reads the whole collection each time, so the later check also shows that the
        // three bad files left nothing behind.
        val stored = suspend { com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(CloudSync.favsPath).get().await().toObjects(FavItem::class.java) }

        import("text.json", "not json at all")
        import("object.json", """{"link":"movie/1"}""")
        import("truncated.json", """[{"link":"movie/1",""")
        assertEquals(emptyList<FavItem>(), stored())

        import("gaps.json", """[null, {"link":"movie/1","image":"https://img.example/1.jpg","type":0,"name":"Dune"}]""")
        assertEquals(listOf(FavItem("movie/1", "https://img.example/1.jpg", 0, "Dune")), stored())
    }
}
