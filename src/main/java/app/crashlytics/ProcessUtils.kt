/*
 * Builds process detail values for crash reports. getRunningProcessInfos asks ActivityManager for
 * the running processes and keeps only those whose uid matches the app's own.
 * getCurrentProcessInfo searches that list for the current pid. When the pid is not found, it
 * falls back to createProcessInfo with a name taken from whichever API the OS version offers. Each
 * builder marks the primitive values it has set in setFlags.
 */
package app.crashlytics

import report.CrashReport
import report.ProcessDetailsValue

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Collects process details for the processes running under the app's uid.
 */
object ProcessUtils {
    @JvmStatic
    fun getRunningProcessInfos(context: Context): List<ProcessDetailsValue> {
        val applicationInfo = context.applicationInfo
        val uid = applicationInfo.uid
        val processName = applicationInfo.processName
        // If the activity service is missing or returns null, the list is empty, and so is the
        // result.
        val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo> =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getRunningAppProcesses() ?: emptyList<ActivityManager.RunningAppProcessInfo>()

        return runningAppProcesses.filterNotNull().filter { it.uid == uid }.map { info ->
            ProcessDetailsValue.Builder().apply {
                // A matching process without a name aborts the whole call with
                // NullPointerException.
                name = info.processName ?: throw NullPointerException("Null processName")
                processId = info.pid
                // setFlags records which builder values have been set
                setFlags = (setFlags.toInt() or 1).toByte()
                importanceLevel = info.importance
                setFlags = (setFlags.toInt() or 2).toByte()
                // A process counts as the default one only when its name equals the application's
                // processName.
                defaultProcess = info.processName == processName
                setFlags = (setFlags.toInt() or 4).toByte()
            }.build()
        }
    }

    fun getCurrentProcessInfo(context: Context): CrashReport.Session.Event.App.ProcessDetails {
        val myPid = Process.myPid()
        val list: List<ProcessDetailsValue> = getRunningProcessInfos(context)
        val firstOrNull = list.firstOrNull { it.getPid() == myPid }
        // Only API levels above TIRAMISU use Process.myProcessName(). TIRAMISU itself takes the
        // next branch. That branch covers P and later, where a null name becomes an empty string.
        // Older versions get an empty name.
        return firstOrNull ?: if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            createProcessInfo(Process.myProcessName(), myPid)
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            createProcessInfo(Application.getProcessName() ?: "", myPid)
        else createProcessInfo("", myPid)
    }

    /**
     * Sets all three flag bits at once. Importance defaults to 0.
     */
    fun createProcessInfo(processName: String, pid: Int, importance: Int = 0): ProcessDetailsValue {
        return ProcessDetailsValue.Builder().apply {
            name = processName
            processId = pid
            setFlags = (setFlags.toInt() or 1).toByte()
            importanceLevel = importance
            defaultProcess = false // don't know if is default process
            setFlags = (setFlags.toInt() or 2 or 4).toByte()
        }.build()
    }
}
