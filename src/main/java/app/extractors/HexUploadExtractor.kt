package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality

class HexUploadExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.contains("hexupload.net")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val url =
            C8.d_2.b(PageUnpacker.fetchHtmlWithTimeout(context, link)).P("video")
                .f("src")
        var con = C8.d_2.a(url)
        // The link is a non-null String, so the Referer is always set to the page address.
        link?.let { con.a.d("Referer", it) }
        con.a.l = (true)
        con.a.h = (false)
        // The playable address is taken from the response's Location header
        val relocate: String = con.c().e("Location")!!
        // No headers are attached, so the relocated address is requested without the Referer.
        return DecodeResult(listOf(Quality("default", relocate)))
    }
}
