package app.useragent

/** Browser User-Agent strings, with each browser's share of use in percent. */
object UserAgents {
    val frequencies: Map<String, Double> = linkedMapOf(
        "Chrome" to 65.0,
        "Safari" to 18.0,
        "Edge" to 10.0,
        "Firefox" to 7.0,
    )

    val agents: Map<String, Array<String>> = mapOf(
        "Chrome" to arrayOf(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
        ),
        "Safari" to arrayOf(
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Safari/605.1.15",
        ),
        "Edge" to arrayOf(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36 Edg/124.0.0.0",
        ),
        "Firefox" to arrayOf(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:125.0) Gecko/20100101 Firefox/125.0",
        ),
    )
}
