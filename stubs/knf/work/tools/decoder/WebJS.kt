// Stand-in for the decoder library's WebJS (a WebView whose "myInterface" hands the page's HTML to
// [callback]), not served here. WebView pages don't render under Robolectric, so its view fetches
// the page over HTTP and answers the myInterface.returnResult script with the fetched HTML.
package knf.work.tools.decoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import kotlin.concurrent.thread
import org.jsoup.Jsoup

class WebJS(context: Context) {
    var callback: (String) -> Unit = {}
    val webView: WebView = PageView(context) { callback(it) }
    val a: WebView get() = webView

    private class PageView(context: Context, private val returnResult: (String) -> Unit) : WebView(context) {
        private val main = Handler(Looper.getMainLooper())
        private var html = ""

        override fun loadUrl(url: String) {
            if (url.startsWith("javascript:")) {
                if ("myInterface.returnResult" in url) {
                    val page = Jsoup.parse(html).selectFirst("html")?.html().orEmpty()
                    main.post { returnResult("<html>$page</html>") }
                }
                return
            }
            if (!url.startsWith("http")) return
            val userAgent = settings.userAgentString
            thread {
                html = try {
                    Jsoup.connect(url).userAgent(userAgent).ignoreContentType(true).ignoreHttpErrors(true).execute().body()
                } catch (e: Exception) {
                    ""
                }
                main.post { webViewClient.onPageFinished(this, url) }
            }
        }
    }
}
