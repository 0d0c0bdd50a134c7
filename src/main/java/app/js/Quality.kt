/*
 * Holds one named link with request headers, and type defaults to the link's file extension from
 * MimeTypeMap.
 */
package app.js

import android.webkit.MimeTypeMap

data class Quality(val name: String, @JvmField val link: String, val headers: Map<String, String> = mapOf(),
                   val type: String = MimeTypeMap.getFileExtensionFromUrl(link)) {
    /**
     * Flattens headers into alternating keys and values, so {A=1} gives [A, 1].
     */
    fun toHeaderArray(): Array<String> {
        val array = arrayListOf<String>()
        headers.forEach {
            array.add(it.key)
            array.add(it.value)
        }
        return array.toTypedArray()
    }
}
