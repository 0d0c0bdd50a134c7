/*
 * Holds the browser weights and User-Agent strings under the same three browser keys.
 */
package app.useragent

/** Browser User-Agent strings, and how often each browser is picked (percent). */
object UserAgents {
    /**
     * The weights add up to 100: 65 + 20 + 15.
     */
    val frequencies = mapOf("Chrome" to 65.0, "Firefox" to 20.0, "Safari" to 15.0)

    /**
     * Chrome has two strings, Windows and macOS; Firefox and Safari have one each.
     */
    val agents = mapOf(
        "Chrome" to arrayOf(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
        ),
        "Firefox" to arrayOf("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:125.0) Gecko/20100101 Firefox/125.0"),
        "Safari" to arrayOf("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Safari/605.1.15")
    )
}
