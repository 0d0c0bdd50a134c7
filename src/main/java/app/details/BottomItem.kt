/*
 * Holds one option row: an icon resource id and its label text.
 */
package app.details

data class BottomItem(
    val icon: Int,
    @JvmField val text: String
)
