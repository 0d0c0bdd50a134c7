// Stands in for Crashlytics' generated process-details value and its builder (firebase-crashlytics, not
// served): build() refuses a builder whose setFlags do not mark pid, importance and default process as set.
package report

class ProcessDetailsValue private constructor(
    private val name: String,
    private val processId: Int,
    private val importanceLevel: Int,
    private val defaultProcess: Boolean,
) : CrashReport.Session.Event.App.ProcessDetails() {
    override fun getProcessName() = name
    override fun getPid() = processId
    override fun getImportance() = importanceLevel
    override fun isDefaultProcess() = defaultProcess

    override fun toString() =
        "ProcessDetails{processName=$name, pid=$processId, importance=$importanceLevel, defaultProcess=$defaultProcess}"

    class Builder {
        var name: String? = null
        var processId = 0
        var importanceLevel = 0
        var defaultProcess = false
        var setFlags: Byte = 0

        fun build(): ProcessDetailsValue {
            val processName = name
            if (setFlags.toInt() != 7 || processName == null) {
                throw IllegalStateException("Missing required properties of the process details")
            }
            return ProcessDetailsValue(processName, processId, importanceLevel, defaultProcess)
        }
    }
}
