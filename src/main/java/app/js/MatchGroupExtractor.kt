package app.js

import kotlin.text.MatchResult

/**
 * Returns the first captured group (`groupValues[1]`) of a [MatchResult].
 */
object MatchGroupExtractor : (MatchResult) -> String {
    override fun invoke(match: MatchResult): String {
        return match.groupValues[1]
    }
}
