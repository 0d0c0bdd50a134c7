/*
 * Shared helpers: dp-to-pixel conversion for a DialogLayout, null-safe string normalising, and the
 * EventLogger and ItemSource hooks.
 */
package dialog

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.google.android.gms.internal.measurement.zzpc
import app.measurement.FeatureFlags
import app.measurement.ItemSource
import java.util.Locale

object DialogHelper : EventLogger, ItemSource {

    @JvmStatic
    fun DialogLayout.dp(value: Int): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)

    @JvmStatic
    fun String?.toLowerCaseOrEmpty(): String = this?.lowercase(Locale.ENGLISH) ?: ""
    @JvmStatic
    fun String?.normalize(): String = this.toLowerCaseOrEmpty().trim { it <= ' ' }

    override fun logSkippedEvent(event: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * FeatureFlags.all is read and discarded before zzpc.zzd() is converted to Int.
     */
    override fun getSdkVersion(): Any? {
        FeatureFlags.all
        return zzpc.zzd().toInt()
    }
}
