package app.startup

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigSettingsInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.setMinimumFetchIntervalInSeconds(60)
    }
}
