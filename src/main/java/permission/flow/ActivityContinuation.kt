// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package permission.flow

import com.araujo.jordan.excuseme.view.InvisibleActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * This continuation frame lets a suspending method of InvisibleActivity resume. It saves the
 * incoming result, sets the sign bit of label, and hands itself back to activity.T.
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class ActivityContinuation(
    @JvmField val activity: InvisibleActivity,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in the sign bit turns label 1 into -2147483647, while the low bits still hold the
        // resume point.
        this.label = this.label or Integer.MIN_VALUE
        return activity.T(this)
    }
}
