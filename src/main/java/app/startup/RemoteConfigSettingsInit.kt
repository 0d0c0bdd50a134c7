/*
 * Sets the minimum remote config fetch interval to 60 seconds, so fetches reuse cached values
 * younger than that.
 */
package app.startup

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigOptions

class RemoteConfigSettingsInit : (RemoteConfigOptions.Builder) -> Unit {
    override fun invoke(builder: RemoteConfigOptions.Builder) {
        builder.setMinimumFetchIntervalInSeconds(60)
    }
}
