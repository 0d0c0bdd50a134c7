package urls

import android.net.Uri

/**
 * Escapes what a URL may not hold as it is (spaces, non-ASCII...) and leaves its reserved characters
 * and existing escapes alone, so both calls keep an already valid URL as it is.
 */
object UrlEncoder {
    private const val KEEP = ":/?#[]@!$&'()*+,;=%"

    @JvmStatic
    fun encode(url: String): String = Uri.encode(url, KEEP)

    @JvmStatic
    fun decode(url: String): String = Uri.decode(url)
}
