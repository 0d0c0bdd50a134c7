package app.startup

import remote.RemoteConfigOptions

class RemoteConfigSettingsInit : (RemoteConfigOptions.Builder) -> Unit {
    override fun invoke(builder: RemoteConfigOptions.Builder) {
        builder.setFetchInterval(60)
    }
}
