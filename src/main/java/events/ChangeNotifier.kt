package events

import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import store.FavsStore

/** The signed-in user's favourites as they are now, then again each time they change. */
object ChangeNotifier {
    fun changes(): Flow<QuerySnapshot> = callbackFlow {
        val registration = FavsStore.source.addSnapshotListener { value, _ -> if (value != null) trySend(value) }
        awaitClose { registration.remove() }
    }
}
