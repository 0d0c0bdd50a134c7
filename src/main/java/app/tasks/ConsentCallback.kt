/*
 * One object serves three callback interfaces, and each casts the single stored field to the type
 * it needs. apply ignores its argument and returns the field as a TaskResult. A consent-info
 * update failure starts SplashWaitCoroutine in the SplashActivity. get reads a QueryStore's
 * currentValue.
 */
package app.tasks

import androidx.lifecycle.lifecycleScope
import app.startup.SplashWaitCoroutine
import com.syviro.kingred.SplashActivity
import androidx.arch.core.util.Function
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import results.TaskResult

class ConsentCallback(@JvmField val field: Any?) : Function<Any?, Any?>,
        ConsentInformation.OnConsentInfoUpdateFailureListener, Provider<Any?> {

    override fun apply(p0: Any?): Any? {
        val flag = p0 as Boolean?
        return field as TaskResult
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        val activity = field as SplashActivity
        // The coroutine runs on the main dispatcher in lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope
                .launch(Dispatchers.Main, block = SplashWaitCoroutine(activity, null))
    }

    override fun get(): Any? {
        return (this.field as QueryStore).currentValue
    }

}
