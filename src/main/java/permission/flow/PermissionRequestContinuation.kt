// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package permission.flow

import com.araujo.jordan.excuseme.view.InvisibleActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl
import permission.model.PermissionStatus

/**
 * This continuation frame resumes a suspending method of InvisibleActivity through activity.S. It
 * saves the result and flags label as in other frames. It also carries an activity and a
 * PermissionStatus across suspensions.
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class PermissionRequestContinuation(
    @JvmField val activity: InvisibleActivity,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0
    /**
     * Nothing in this class assigns these two fields. They stay null until S stores values in
     * them.
     */
    @JvmField var savedActivity: InvisibleActivity? = null
    @JvmField var savedStatus: PermissionStatus? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit keeps the low bits of label, so label 2 becomes Integer.MIN_VALUE
        // or 2.
        this.label = this.label or Integer.MIN_VALUE
        return activity.S(this)
    }
}
