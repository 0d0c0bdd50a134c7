// Stands in for Crashlytics' report with its session id (firebase-crashlytics, not served): the id and the file.
package app.firebase

import java.io.File

class CrashlyticsReport(private val id: String, private val file: File) {
    fun reportId(): String = id

    fun reportFile(): File = file
}
