package app.startup

import android.content.Context
import androidx.lifecycle.A_2
import kotlin.random.Random
import prefs.PreferencesProvider

object CardSizePrefs {
    val cardSize = A_2<Int>(0)

    fun saveCardSize(context: Context, value: Int) {
        context.getSharedPreferences(
            PreferencesProvider.fileName(context),
            0
        ).edit().putInt("card_size", value).apply()
        cardSize.h(Random.Default.nextInt())
    }
}
