/*
 * A full-screen WebView that opens the "url" extra, or about:blank if the extra is missing, with
 * JavaScript enabled. Links stay inside this WebView, and back walks the page history before the
 * activity closes.
 */
package com.syviro.kingred.ui.downloads

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityEmbedBrowserBinding
import lambdas.EmbedBrowserBindingFactory

class EmbedBrowser : AppCompatActivity() {

    val binding: ActivityEmbedBrowserBinding by lazy(EmbedBrowserBindingFactory(this, 1))

    /**
     * Back only closes the activity once the WebView has no earlier page.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = EmbedWebViewClient()
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "about:blank")
        // Immersive full screen
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Together with the immersive flags set just above, this makes the status bar translucent
        // over the content.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    class EmbedWebViewClient : WebViewClient() {

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
             // The URL loads in the same view and true is returned, so navigation never leaves for
             // another app. A null URL or view also returns true, and in that case nothing loads.
             view?.loadUrl(url ?: return true) ?: return true
            return true
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
