/*
 * Lets a decoder turn a link into a DecodeResult. load decides whether the link applies, either
 * through canHandle or a "name::" prefix, and then calls fetchLink. A null result means the link
 * was not for this decoder.
 */
package app.js

import android.content.Context
import java.io.IOException
import org.json.JSONException

interface LinkDecoder {
    fun canHandle(link: String) : Boolean

    // With requirePrefix, only links of the form "<name>::<link>" are handled, without the prefix.
    suspend fun load(context: Context, link: String, requirePrefix: Boolean): DecodeResult? = run {
        if (!requirePrefix) {
            if (!canHandle(link))
                return@run null
            try {
                fetchLink(context, link)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from fetchLink becomes an empty result whose success is false, so
                // a failed fetch stays distinct from null.
                DecodeResult()
            }
        } else if (link.startsWith("$name::")) {
            try {
                val realLink = link.replace("$name::", "")
                fetchLink(context, realLink)
            } catch (e: Exception) {
                e.printStackTrace()
                DecodeResult()
            }
        } else null
    }

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    suspend fun fetchLink(context: Context, link: String): DecodeResult

    val name: String?
}
