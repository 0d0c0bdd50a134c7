// Stands in for Crashlytics' logger (firebase-crashlytics, not served): logcat under the tag "FirebaseCrashlytics".
package app.crashlytics

import android.util.Log

object CrashlyticsLogger {
    private const val TAG = "FirebaseCrashlytics"

    fun log(message: String) {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, message)
    }

    fun logError(message: String, error: Throwable?) {
        Log.e(TAG, message, error)
    }
}
