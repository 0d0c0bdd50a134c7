// Stands in for WorkManager's default network capabilities (a private list in work-runtime's
// NetworkRequestCompat.kt): the capabilities a platform NetworkRequest.Builder starts with.
package app.work.utils

import android.net.NetworkCapabilities

object NetworkDefaults {
    val DEFAULT_CAPABILITIES = intArrayOf(
        NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
        NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
        NetworkCapabilities.NET_CAPABILITY_TRUSTED,
    )
}
