/*
 * Resolves a player page by opening it in a WebTester activity that runs a script to press the
 * playback icon, with the pattern https:.*master.m3u8.*. The page is first read directly only to
 * follow a script redirect. ActivityLauncher.launch is awaited for an ActivityResult. An OK result
 * supplies the stream URL as its intent data and a headers map as an extra, and these become one
 * default quality.
 */
package app.extractors

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.containsAny
import java.net.URL
import knf.work.tools.decoder.WebTester
import lifecycle.ActivityLauncher
import media.MediaSniffer

class VoeExtractor : LinkDecoder {
    override val name: String? = "voe.sx"

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val text = URL(link).readText()
        var url = link
        // Some mirrors first redirect to the real player page through a script
        if (text.contains("window.location.href")) {
            // Only a single-quoted assignment is matched; when the marker appears but the pattern
            // fails, the original link is kept.
            Regex("""window.location.href = '([^']*)'""").find(text)?.groupValues?.get(1)
                ?.let {
                    url = it
                }
        }
        // Clicks the first element with the jw-icon-playback class so the player begins requesting
        // its stream.
        val jsCode =
            "javascript:(function(){document.getElementsByClassName('jw-icon-playback')[0].click();})()"
        val result: ActivityResult? = ActivityLauncher.launch(
            ActivityResultContracts.StartActivityForResult(),
            WebTester.build(
                context,
                url,
                "https:.*master.m3u8.*",
                MediaSniffer.fetch(),
                jsCode,
                3000L
            )
        )

        // A null result or any code other than RESULT_OK yields an empty DecodeResult.
        return if (result != null && result.resultCode == Activity.RESULT_OK) {
            // This branch relies on the intent and its extras being present and casts the headers
            // extra unchecked to a string map.
            val data = result.data!!
            DecodeResult(
                listOf(
                    Quality(
                        "default",
                        data.data.toString(),
                        data.extras!!.getSerializable("headers") as Map<String, String>
                    )
                )
            )
        } else DecodeResult()
    }

    override fun canHandle(link: String): Boolean {
        val nameservers = listOf(
            "voe.sx",
            "availedsmallest.com",
            "tubelessceliolymph.com",
            "edwardarriveoften.com",
            "jayservicestuff.com",
            "erikcoldperson.com",
        )
        // A link matches when it contains voe.sx or any of the listed alternate domains anywhere
        // in it.
        return link.containsAny(*nameservers.toTypedArray())
    }
}
