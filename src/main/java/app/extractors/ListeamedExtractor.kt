/*
 * Delegates finding the stream to another screen. An intent for WebTester is built with the page,
 * a master-m3u8 pattern, a script that clicks the first jw-video element, and 3000. It is then
 * launched through ActivityLauncher and awaited. Only a RESULT_OK result yields an address, which
 * is read from the returned intent's data URI.
 */
package app.extractors

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import knf.work.tools.decoder.WebTester
import lifecycle.ActivityLauncher

class ListeamedExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.contains("listeamed.net")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val intent =
            WebTester.createIntent(
                context,
                link,
                "https:..\\w+.guardstorage.net.hls_\\w+.[\\w_-]+.master.m3u8.*",
                null,
                "javascript:(function(){document.getElementsByClassName('jw-video')[0].click();})()",
                3000,
            )
        val result = ActivityLauncher.launch(ActivityResultContracts.StartActivityForResult(), intent)
        // A null or non-OK result falls back to an empty DecodeResult instead of throwing.
        return if (result != null && result.resultCode == Activity.RESULT_OK) {
            val url = result.data!!.data.toString()
            val headers = result.data!!.extras!!.getSerializable("headers") as Map<String, String>
            Log.e("Listeamed", "Url: $url, Headers: $headers")
            DecodeResult(listOf(Quality("default", url)))
        } else {
            DecodeResult()
        }
    }
}
