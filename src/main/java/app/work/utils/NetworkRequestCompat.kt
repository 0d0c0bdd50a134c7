/*
 * Holds an optional NetworkRequest, null by default, plus the log tag that buildNetworkRequest
 * uses.
 */
package app.work.utils

import android.net.NetworkRequest

import androidx.work.Logger

public data class NetworkRequestCompat(val wrapped: NetworkRequest? = null) {
    public companion object {
        public val TAG = Logger.tagWithPrefix("NetworkRequestCompat")
    }
}
