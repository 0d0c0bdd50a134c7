/*
 * Runnable that starts InterstitialAdManager.loadAd; its context must be non-null.
 */
package app.startup

import android.content.Context

class DelayedAdInitTask(val context: Context?) : Runnable {
    override fun run() {
        InterstitialAdManager.loadAd(context!!)
    }
}
