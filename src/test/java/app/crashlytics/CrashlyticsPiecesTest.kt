/*
 * Checks two pieces under Robolectric. The first is ProcessUtils, which reads running processes
 * from the ActivityManager. The second is RolloutsListener, which passes rollout assignments to a
 * UserMetadata that writes them as JSON on its disk-write worker. The process test gives the
 * shadowed ActivityManager a list, then reads back which entries belong to the app's uid and which
 * is the default process. The rollouts test sends the same state twice and deletes the file in
 * between, to see whether the second send writes again.
 */
package app.crashlytics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import event.UserMetadata
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashlyticsPiecesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a process entry with the given uid and importance 100, the value the first test later
     * reads back through getImportance.
     */
    private fun process(name: String, pid: Int, uid: Int) = ActivityManager.RunningAppProcessInfo(name, pid, null).also {
        it.uid = uid
        it.importance = 100
    }

    @Test
    fun processDetailsListThisAppsProcessesWithTheDefaultMarked() {
        // The main process and the ":sync" one share the app's uid, while the third entry uses uid
        // + 1, so the listing must leave it out.
        val uid = app.applicationInfo.uid
        val main = app.applicationInfo.processName
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(
            listOf(process(main, 10, uid), process("$main:sync", 11, uid), process("other", 12, uid + 1)),
        )
        // Only entries with the app's uid come back, in the given order: main then main:sync; the
        // first counts as default because its name equals the application's processName.
        val list = ProcessUtils.getRunningProcessInfos(app)
        assertEquals(listOf(main, "$main:sync"), list.map { it.getProcessName() })
        assertEquals(listOf(true, false), list.map { it.isDefaultProcess() })
        assertEquals(100, list[0].getImportance())
        // The current pid is not listed, so its details are made from the process name.
        val current = ProcessUtils.getCurrentProcessInfo(app)
        assertEquals(android.os.Process.myPid(), current.getPid())
        assertFalse(current.isDefaultProcess())
    }

    private fun assignment(value: String) = RolloutAssignment.builder().setRolloutId("r1").setVariantId("v1")
        .setParameterKey("color").setParameterValue(value).setTemplateVersion(3).build()

    /**
     * Queues an empty task on the disk-write worker and waits up to five seconds for it, relying
     * on the worker running tasks in order so that any write queued earlier has finished.
     */
    private fun flush(metadata: UserMetadata) = metadata.workers.diskWrite.submit {}.get(5, TimeUnit.SECONDS)

    @Test
    fun rolloutsAreCutTo256AndWrittenOnlyWhenChanged() {
        val file = File(app.filesDir, "rollouts.json")
        val metadata = UserMetadata(file)
        val listener = RolloutsListener(metadata)
        // The parameter value goes in with 300 characters and is written cut to 256, so 44 are
        // dropped.
        listener.onRolloutsStateChanged(RolloutsState.create(setOf(assignment("x".repeat(300)))))
        flush(metadata)
        val written = JSONObject(file.readText()).getJSONArray("rolloutsState").getJSONObject(0)
        assertEquals(256, written.getString("parameterValue").length)
        assertEquals("r1", written.getString("rolloutId"))

        // The same state again is not written.
        assertTrue(file.delete())
        listener.onRolloutsStateChanged(RolloutsState.create(setOf(assignment("x".repeat(300)))))
        flush(metadata)
        assertFalse(file.exists())
    }
}
