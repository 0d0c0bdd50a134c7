/*
 * Turns a JS bridge into a function that evaluates an expression, blocking, and yields its string
 * result.
 */
package app.js

import de.prosiebensat1digital.oasisjsbridge.JsBridge
import kotlinx.coroutines.runBlocking
import kotlin.reflect.typeOf

class JsEvalWrapper(private val bridge: JsBridge) : (String) -> String? {
    override fun invoke(script: String): String? {
        val wrappedScript = "function prnt() {var txt = $script; return txt;}prnt();"

        return runBlocking {

                // Non-string results become null.
                bridge.evaluate<String?>(wrappedScript, typeOf<String?>(), true)

        } as? String
    }
}
