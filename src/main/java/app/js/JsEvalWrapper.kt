package app.js

import de.prosiebensat1digital.oasisjsbridge.JsBridge
import kotlinx.coroutines.runBlocking
import logging.Logger
import kotlin.reflect.typeOf

class JsEvalWrapper(private val bridge: JsBridge) : (String) -> String? {
    override fun invoke(script: String): String? {
        val wrappedScript = "function prnt() {var txt = $script; return txt;}prnt();"

        return runBlocking {
           if (bridge.isMainThread) {
                    Logger.warn("WARNING: evaluating JS code in the main thread! Consider using non-blocking API or evaluating JS code in another thread!")
                }

                bridge.evaluate<String?>(wrappedScript, typeOf<String?>(), true)

        } as? String
    }
}
