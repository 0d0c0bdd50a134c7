/*
 * Saves the card size to default preferences and signals observers through cardSize.
 */
package app.startup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import kotlin.random.Random

object CardSizePrefs {
    val cardSize = MutableLiveData<Int>(0)

    fun saveCardSize(context: Context, value: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("card_size", value).apply()
        // Posts a random value, not the size, as a change signal; setting LiveData.value requires
        // the main thread.
        cardSize.value = Random.Default.nextInt()
    }
}
