/*
 * Holds the five text fields of one week's reward, as read from JSON.
 */
package app.reward

data class RewardState(
    val title: String,
    val portrait: String,
    val sinopsis: String,
    val clue: String,
    val download: String
)
