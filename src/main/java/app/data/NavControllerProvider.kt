/*
 * Produces items for ItemSource through one of two measurement calls chosen by kind. Its companion
 * holds preset instances, null guards that throw with fixed messages, settable executors and a
 * navigation lookup for MainActivity.
 */
package app.data

import android.os.Build
import app.measurement.FeatureFlags
import app.measurement.ItemSource
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpl
import androidx.navigation.NavController as NavigationController
import androidx.navigation.Navigation
import com.syviro.kingred.MainActivity
import java.util.concurrent.Executor

class NavControllerProvider(
    @JvmField val kind: Int,
) : ItemSource {
    /**
     * Kind 2, used by chapterListFactory, calls zzpc.zzF(). Any other kind, such as 3 from
     * itemListFactory, falls through to zzpl.zzb().
     */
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

        /**
         * Throws NullPointerException when a component method gave null, and lets any non-null
         * result pass.
         */
        @JvmStatic
        fun checkComponentResult(result: Any?) {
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

        /**
         * These four executors start null and any caller can reassign them, so readers must allow
         * for null.
         */
        @JvmField
        var firstSink: Executor? = null

        @JvmField
        var secondSink: Executor? = null

        @JvmField
        var resultRegistry: Executor? = null

        @JvmField
        var executor: Executor? = null

        /**
         * Navigation.findNavController throws if no controller is found for the view with this id
         * in the activity.
         */
        @JvmStatic
        fun findNavController(
            activity: MainActivity,
        ): NavigationController {
            // First non-null controller found along the sequence that starts at the view.
            return Navigation.findNavController(activity, 2131296715)
        }
    }
}
