package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality

class HydraVenomExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.contains("hydravenom.com/video/")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        // The part after /video/ is decoded as Base64 into the playable address; invalid Base64
        // throws IllegalArgumentException.
        val base64 = android.util.Base64.decode(link.substringAfter("/video/").trim(), android.util.Base64.DEFAULT)
        val res = String(base64)
        return DecodeResult(listOf(Quality("default", res)))
    }
}
