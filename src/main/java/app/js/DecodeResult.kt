package app.js

/**
 * success defaults to true only when at least one quality exists.
 */
data class DecodeResult(val qualities: List<Quality> = emptyList(), val success: Boolean = qualities.isNotEmpty())
