// Stand-in for oasis-jsbridge's JsBridgeConfig (not served here): the bare configuration, no extensions.
package de.prosiebensat1digital.oasisjsbridge

class JsBridgeConfig private constructor() {
    companion object {
        fun bareConfig() = JsBridgeConfig()
    }
}
