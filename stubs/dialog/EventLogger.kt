// Stands in for Crashlytics' analytics event logger interface (firebase-crashlytics, not served).
package dialog

import android.os.Bundle

interface EventLogger {
    fun logSkippedEvent(event: Bundle?)
}
