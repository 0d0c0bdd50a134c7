// Stand-in for the decoder library's WebTester activity (a WebView that loads a page, runs a script and
// returns the first request whose URL matches a pattern), not served here. Pages don't render under
// Robolectric, so the page is fetched over HTTP and MediaSniffer lists the requests it would make.
// Result: RESULT_OK with the matched URL as data and the request's "headers", or RESULT_CANCELED
// after the timeout.
package knf.work.tools.decoder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import kotlin.concurrent.thread
import media.MediaSniffer

class WebTester : Activity() {
    private val main = Handler(Looper.getMainLooper())
    private var done = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")!!
        val regex = Regex(intent.getStringExtra("regex")!!)
        val userAgent = WebSettings.getDefaultUserAgent(this)
        main.postDelayed({ finishWith(Activity.RESULT_CANCELED, null) }, intent.getLongExtra("timeout", 3000))
        thread {
            val match = try {
                MediaSniffer.fetch().requests(url, userAgent).firstOrNull { regex.matches(it) }
            } catch (e: Exception) {
                null
            }
            if (match != null) main.post {
                val headers = hashMapOf("Referer" to url, "User-Agent" to userAgent)
                finishWith(Activity.RESULT_OK, Intent().setData(Uri.parse(match)).putExtra("headers", headers))
            }
        }
    }

    private fun finishWith(code: Int, data: Intent?) {
        if (done) return
        done = true
        setResult(code, data)
        finish()
    }

    companion object {
        fun build(context: Context, url: String, regex: String, sniffer: MediaSniffer?, jsCode: String, timeout: Long): Intent =
            Intent(context, WebTester::class.java).putExtra("url", url).putExtra("regex", regex)
                .putExtra("js", jsCode).putExtra("timeout", timeout)

        fun createIntent(context: Context, url: String, regex: String, sniffer: MediaSniffer?, jsCode: String, timeout: Int): Intent =
            build(context, url, regex, sniffer, jsCode, timeout.toLong())
    }
}
