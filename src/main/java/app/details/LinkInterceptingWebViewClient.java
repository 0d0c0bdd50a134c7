/*
 * Keeps navigation inside the WebView. Every requested URL is loaded into the same view, and true
 * is returned so the platform does no loading of its own. The request overload turns a missing
 * request or URL into an empty string and delegates to the string overload.
 */
package app.details;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkInterceptingWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (webView != null) {
            if (str == null) {
                str = "";
            }
            webView.loadUrl(str);
            return true;
        }
        // With no WebView nothing is loaded, yet the navigation is still reported as handled.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        String uri;
        String str = null;
        if (!(webResourceRequest == null || (url = webResourceRequest.getUrl()) == null)) {
            str = url.toString();
        }
        if (str != null) {
            uri = str;
        } else {
            uri = "";
        }
        return shouldOverrideUrlLoading(webView, uri);
    }
}
