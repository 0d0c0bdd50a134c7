package knf.work.tools.decoder

import android.content.Context
import app.js.DecodeResult

/**
 * Turns a video-host link into its playable qualities; null when no extractor takes the link.
 */
interface VideoDecoder {
    suspend fun decode(context: Context, link: String): DecodeResult?
}
