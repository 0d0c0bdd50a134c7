// Stand-in for ExcuseMe's InvisibleActivity (com.araujo.jordan.excuseme.view, served only by JitPack): the
// screen that asks for the runtime permissions named in its intent and hands the answer to the completion
// ExcuseMe keeps under the intent's key. Its two suspending steps take their continuation by hand, as compiled
// code does, because permission.flow's continuations re-enter them: S asks and suspends until the answer (a
// PermissionStatus); T runs S, then closes the activity.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.araujo.jordan.excuseme.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.araujo.jordan.excuseme.ExcuseMe
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.launch
import permission.flow.ActivityContinuation
import permission.flow.PermissionRequestContinuation
import permission.model.PermissionStatus

class InvisibleActivity : ComponentActivity() {
    private var waiting: PermissionRequestContinuation? = null

    private val request = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val status = PermissionStatus()
        result.forEach { (name, granted) -> if (granted) status.granted.add(name) else status.denied.add(name) }
        // resumed from the main loop: an answer known at once must not re-enter S while it is still running
        val step = waiting ?: return@registerForActivityResult
        waiting = null
        Handler(Looper.getMainLooper()).post { step.resumeWith(Result.success(status)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        lifecycleScope.launch {
            val status = suspendCoroutineUninterceptedOrReturn<Any?> { T(it) } as PermissionStatus
            ExcuseMe.completions.remove(intent.getStringExtra(COMPLETION))?.invoke(status)
        }
    }

    fun S(continuation: Continuation<*>): Any? {
        if (continuation is PermissionRequestContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            return continuation.result.getOrThrow()
        }
        val step = PermissionRequestContinuation(this, continuation as ContinuationImpl)
        step.savedActivity = this
        step.label = 1
        waiting = step
        request.launch(intent.getStringArrayExtra(PERMISSIONS) ?: emptyArray())
        return COROUTINE_SUSPENDED
    }

    fun T(continuation: Continuation<*>): Any? {
        val status = if (continuation is ActivityContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            continuation.result.getOrThrow()
        } else {
            val step = ActivityContinuation(this, continuation as ContinuationImpl)
            step.label = 1
            S(step).also { if (it === COROUTINE_SUSPENDED) return it }
        }
        finish()
        return status
    }

    companion object {
        const val PERMISSIONS = "permissions"
        const val COMPLETION = "completion"
    }
}
