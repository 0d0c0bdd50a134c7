/*
 * Builds a NetworkRequest from explicit capability and transport lists and wraps it in
 * NetworkRequestCompat. Capabilities that the platform rejects are logged and skipped. Default
 * capabilities that the caller did not ask for are removed, so the request carries only the listed
 * ones.
 */
package app.work.utils

import android.net.NetworkRequest

import androidx.work.Logger

public fun buildNetworkRequest(
    capabilities: IntArray,
    transports: IntArray,
): NetworkRequestCompat {
    val request = NetworkRequest.Builder().apply {
        capabilities.forEach { capability ->
            try {
                addCapability(capability)
            } catch (e: IllegalArgumentException) {
                Logger.get().warning(NetworkRequestCompat.TAG, "Ignoring adding capability '$capability'", e)
            }
        }
        // The builder starts with defaults; each entry of NetworkDefaults.DEFAULT_CAPABILITIES
        // missing from capabilities is removed. For example, an empty capabilities array strips
        // every listed default.
        NetworkDefaults.DEFAULT_CAPABILITIES.forEach { capability ->
            if (!capabilities.contains(capability)) {
                try {
                    removeCapability(capability)
                } catch (e: IllegalArgumentException) {
                    Logger.get().warning(NetworkRequestCompat.TAG, "Ignoring removing default capability '$capability'", e)
                }
            }
        }
        // Unlike capabilities, transports are added without a catch, so any exception from
        // addTransportType propagates out of buildNetworkRequest.
        transports.forEach { addTransportType(it) }
    }.build()
    return NetworkRequestCompat(request)
}
