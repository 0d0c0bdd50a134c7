/*
 * Builds per-user Firestore paths from the current auth uid and wraps favourite reads and writes
 * in suspend calls that await the Firestore tasks.
 */
package app.db.schema

import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import app.catalog.FavItem

import kotlinx.coroutines.tasks.await

object CloudSync {
    /**
     * The signed-in user's paths; with no signed-in user, the null uid becomes the text "null".
     */
    val favsPath get() = "users/" + Firebase.auth.currentUser?.uid + "/favs"
    val chapsPath get() = "users/" + Firebase.auth.currentUser?.uid + "/chaps"

    val queries = CloudQueries()

    class CloudQueries {
        suspend fun saveFavorite(item: FavItem) {
            // set replaces the whole document, and the ID comes from the link's hash, so saving
            // the same link twice leaves one document.
            Firebase.firestore.document(favsPath + "/" + item.link.hashCode()).set(item).await()
        }

        suspend fun loadFavorites(): List<FavItem> {
            return Firebase.firestore.collection(favsPath).get().await().toObjects(FavItem::class.java)
        }

        suspend fun hasLink(link: String): Boolean {
            val query = Firebase.firestore.collection(favsPath).whereEqualTo("link", link)
                .count()
            // The count is computed on the server, returning only the number and not the matching
            // documents.
            val count = query.get(AggregateSource.SERVER).await().count
            return count > 0
        }
    }
}
