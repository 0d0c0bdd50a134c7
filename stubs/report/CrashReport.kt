// Stands in for Crashlytics' report model (CrashlyticsReport in firebase-crashlytics, not served): only the
// process details of an event's application.
package report

abstract class CrashReport {
    abstract class Session {
        abstract class Event {
            abstract class App {
                abstract class ProcessDetails {
                    abstract fun getProcessName(): String
                    abstract fun getPid(): Int
                    abstract fun getImportance(): Int
                    abstract fun isDefaultProcess(): Boolean
                }
            }
        }
    }
}
