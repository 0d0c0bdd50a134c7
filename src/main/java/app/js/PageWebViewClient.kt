package app.js

import android.net.http.SslError
import android.os.Handler
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Once the page has loaded, waits [timeout] ms for its scripts, then hands the page's HTML to
 * WebJS's myInterface. The [fallback] is dropped then, so the loader is answered only once.
 */
class PageWebViewClient(
    private val ignoreSslErrors: Boolean,
    private val handler: Handler,
    private val fallback: Runnable,
    private val timeout: Long
) : WebViewClient() {
    private var captured = false

    override fun onPageFinished(view: WebView, url: String) {
        if (captured) return
        captured = true
        handler.removeCallbacks(fallback)
        handler.postDelayed({
            view.loadUrl("javascript:myInterface.returnResult(eval('try{(\"<html>\"+document.getElementsByTagName(\"html\")[0].innerHTML+\"<\\/html>\")}catch(e){e}'));")
            view.loadUrl("about:blank")
        }, timeout)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (ignoreSslErrors) handler.proceed() else super.onReceivedSslError(view, handler, error)
    }
}
