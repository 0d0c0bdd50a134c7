package app.js

import de.prosiebensat1digital.oasisjsbridge.JsBridge
import kotlinx.coroutines.runBlocking

class JsPrintReplacer(private val bridge: JsBridge) : (MatchResult) -> String {
    override fun invoke(it: MatchResult): String {
        // The match needs two groups: statements, then the printed expression.
        val (body, result) = it.destructured
        // Runs the matched statements and returns the value of the printed expression
        val code = "function prnt() {$body;var txt = $result; return txt;}prnt();"
        // Blocks the caller until evaluation finishes.
        return runBlocking {
            bridge.evaluate<String>(code)
        }
    }
}
