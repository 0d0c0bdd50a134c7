package app.js

/**
 * isValid defaults to true only when at least one quality exists.
 */
data class DecodeResult(val qualities: List<Quality> = emptyList(), val isValid: Boolean = qualities.isNotEmpty())
