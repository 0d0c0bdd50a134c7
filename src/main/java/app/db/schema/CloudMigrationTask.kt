/*
 * Copies every favourite and chapter in the local database into the signed-in user's Firestore
 * collections in one write batch, then sets the first_migrate preference. Favourites are keyed as
 * CloudSync.saveFavorite keys them, so later saves of the same link overwrite migrated documents.
 */
package app.db.schema

import androidx.preference.PreferenceManager

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.syviro.kingred.MainActivity
import com.syviro.kingred.database.DB

import kotlinx.coroutines.tasks.await

class CloudMigrationTask (private val activity: MainActivity) {

    // Copies the local favourites and chapters to Firestore in one batch, then marks the migration as done.
    suspend fun run() {
        val favorites = DB.instance!!.detailsDao().loadFavorites()
        val chaps = DB.instance!!.itemDao().loadChapters()

        val batch = Firebase.firestore.batch()
        favorites.forEach { batch.set(Firebase.firestore.document(CloudSync.favsPath + "/" + it.link.hashCode()), it) }
        chaps.forEach { batch.set(Firebase.firestore.document(CloudSync.chapsPath + "/" + it.hash), it) }
        batch.commit().await()

        // Reached only after the commit succeeds; if await throws, the flag stays unset.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean("first_migrate", true).apply()
    }
}
