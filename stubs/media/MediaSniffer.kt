// Stand-in for the decoder library's MediaSniffer (it watches the requests a WebView page makes), not
// served here. Pages don't render under Robolectric, so it fetches the page over HTTP and takes the
// absolute URLs its HTML names as the requests the page would make.
package media

import org.jsoup.Jsoup

class MediaSniffer private constructor() {

    fun requests(url: String, userAgent: String): List<String> {
        val html = Jsoup.connect(url).userAgent(userAgent).ignoreContentType(true).ignoreHttpErrors(true).execute().body()
        return Regex("https?:[^\"'\\s<>()]+").findAll(html).map { it.value.replace("\\/", "/") }.toList()
    }

    companion object {
        fun fetch() = MediaSniffer()
    }
}
