/*
 * Opens the in-app browser with a `url` extra and follows it through the WebView shadow: the first
 * load, a link followed inside the same view, and Back first stepping through history, then
 * closing the screen.
 */
package com.syviro.kingred.ui.downloads

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The in-app browser: the link full screen, links kept inside, Back through its history. */
@RunWith(RobolectricTestRunner::class)
class EmbedBrowserTest {
    @Test
    fun showsTheLinkKeepsLinksInsideAndBackWalksHistory() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EmbedBrowser::class.java).putExtra("url", "https://player.example/embed/1")
        val activity = Robolectric.buildActivity(EmbedBrowser::class.java, intent).setup().get()
        val web = activity.binding.webView
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals("https://player.example/embed/1", shadowOf(web).lastLoadedUrl)

        @Suppress("DEPRECATION")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://player.example/embed/2"))
        assertEquals("https://player.example/embed/2", shadowOf(web).lastLoadedUrl)

        shadowOf(web).setCanGoBack(true)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        // While the view can go back, Back calls `goBack` once and the activity stays open.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(web).setCanGoBack(false)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
