/*
 * Writes a Glide ByteBuffer to a file and reports failure as false rather than throwing. It also
 * acts as a Lifecycle that starts each listener at once. The companion holds unrelated static
 * helpers: a view-id search among a group's children, a weighted random user agent pick and a
 * dialog button visibility check.
 */
package app.glide

import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.useragent.UserAgents
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import com.afollestad.materialdialogs.internal.button.shouldBeVisible
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.bumptech.glide.util.ByteBufferUtil
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

class ByteBufferFileEncoder : Encoder<ByteBuffer>, Lifecycle {
    override fun encode(data: ByteBuffer, file: File, options: Options): Boolean {
        var success = true
        try {
            ByteBufferUtil.toFile(data, file)
        } catch (e: IOException) {
            // Only IOException is caught.
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            success = false
        }
        return success
    }

    override fun addListener(target: LifecycleListener) {
        // Listeners are started on registration and none is kept, so removeListener has nothing to
        // undo.
        target.onStart()
    }

    override fun removeListener(target: LifecycleListener) {
    }
    companion object {
        @JvmStatic
        fun findViewInChildren(view: View?, id: Int): View? {
            // The search starts at each direct child, so the given view itself is never matched,
            // and the first child in order wins.
            if (view !is ViewGroup) {
                return null
            }
            val childrenCount = view.childCount
            for (index in 0 until childrenCount) {
                return view.getChildAt(index).findViewById<View>(id) ?: continue
            }
            return null
        }

        // Picks a browser weighted by its frequency, then one of its user agents at random
        @JvmStatic
        fun randomUserAgent(): String {
            // For example, with frequencies Chrome 60 then Firefox 30 in iteration order, a roll
            // of 75 passes 60 and stops at 90 on Firefox. A roll above 90 matches none and falls
            // back to Chrome.
            val value = Math.random() * 100
            var total = 0.0
            var userAgent: String? = null
            for ((key,freq) in UserAgents.frequencies) {
                total += freq
                if (value <= total) {
                    userAgent = key
                    break
                }
            }
            val browser = userAgent ?: "Chrome"
            // A browser with no entry yields a single empty string as its agent.
            val agents = UserAgents.agents[browser] ?: arrayOf("")
            val versionNo = Math.floor(Math.random() * agents.size).toInt()
            return agents[versionNo]
        }

        @JvmStatic
        fun shouldShowButtons(layout: DialogActionButtonLayout?): Boolean {
            if (layout == null) {
                return false
            }
            return layout.shouldBeVisible()
        }
    }
}
