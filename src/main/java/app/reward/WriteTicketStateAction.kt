/*
 * Overwrites the user's weekly Firestore state document, the one fetchWeekState reads, with
 * RewardManager.cachedWeekState, and suspends until the write completes; syncRewards must have set
 * that cache first.
 */
package app.reward

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.syviro.kingred.CustomApplication
import kotlinx.coroutines.tasks.await

object WriteTicketStateAction {

    suspend operator fun invoke() {
        val rewardsReference = FirebaseFirestore.getInstance().document(
            "rewards/${CustomApplication.getContext().packageName}/" +
                "${FirebaseAuth.getInstance().currentUser?.uid}/state"
        )
        val weekState = RewardManager.cachedWeekState
        rewardsReference.set(weekState).await()
    }
}
