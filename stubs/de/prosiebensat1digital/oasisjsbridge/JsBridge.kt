// Stand-in for oasis-jsbridge's JsBridge (a QuickJS/Duktape engine over JNI, not served here):
// scripts are evaluated by Rhino (org.mozilla:rhino), and their value comes back as a string.
package de.prosiebensat1digital.oasisjsbridge

import android.content.Context
import org.mozilla.javascript.Context as Rhino
import org.mozilla.javascript.Undefined
import kotlin.reflect.KType

@Suppress("UNUSED_PARAMETER")
class JsBridge(config: JsBridgeConfig, context: Context) {

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> evaluate(js: String): T = run(js) as T

    // The form the inlined evaluate<T>(js) compiles to: the result type and promise flag are unused.
    suspend fun <T> evaluate(js: String, type: KType?, awaitJsPromise: Boolean): T = evaluate(js)

    // Rhino enters and exits a context for each script, so nothing is held between calls.
    fun release() {}

    private fun run(js: String): String? {
        val cx = Rhino.enter()
        try {
            cx.optimizationLevel = -1
            val value = cx.evaluateString(cx.initStandardObjects(), js, "JsBridge", 1, null)
            return if (value == null || Undefined.isUndefined(value)) null else Rhino.toString(value)
        } finally {
            Rhino.exit()
        }
    }
}
