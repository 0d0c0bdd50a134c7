package app.data

import android.os.Build
import android.view.View
import app.measurement.FeatureFlags
import app.measurement.ItemSource
import app.results.ErrorSink
import app.results.ResultSink
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpl
import com.syviro.kingred.MainActivity
import compat.ActivityViews
import java.util.concurrent.Executor

/**
 * kind picks the factory call: 2 uses zzpc.zzF(), and every other value, including 3, uses
 * zzpl.zzb().
 */
class NavControllerProvider(
    @JvmField val kind: Int,
) : ItemSource {
    override fun createItems(): Any =
        when (kind) {
            2 -> {
                val flags = FeatureFlags.flags
                zzpc.zzF()
            }

            else -> {
                val flags = FeatureFlags.flags
                zzpl.zzb()
            }
        }

    companion object {
        @JvmField
        val chapterListFactory: NavControllerProvider = NavControllerProvider(2)

        @JvmField
        val itemListFactory: NavControllerProvider = NavControllerProvider(3)

        @JvmStatic
        fun checkComponentResult(result: Any?) {
            // Fails right away with a clear message, instead of letting a null spread to callers
            // that expect a non-null value.
            if (result == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable component method")
            }
        }

        @JvmStatic
        fun checkProvidesResult(provider: Any?) {
            if (provider == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmField
        var firstSink: ResultSink? = null

        @JvmField
        var secondSink: ResultSink? = null

        @JvmField
        var resultRegistry: ErrorSink? = null

        @JvmField
        var executor: Executor? = null

        @JvmStatic
        fun findNavController(
            activity: MainActivity,
        ): NavigationController {
            val view: View =
                if (Build.VERSION.SDK_INT >= 28) {
                    ActivityViews.Api28Helper.requireViewById(activity)
                } else {
                    activity.findViewById<View>(2131296715) ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
                }
            // First non-null controller found along the sequence that starts at the view.
            return (generateSequence(view, ParentFunction(0)).mapNotNull(NavControllerExtractor(0)).firstOrNull() as NavigationController?)
                ?: throw IllegalStateException("Activity $activity does not have a NavController set on 2131296715")
        }
    }
}
