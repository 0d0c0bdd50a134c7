package channels

/** Prepares what the notification channel needs before it is created; the channel has no group, so nothing. */
object ChannelSetup {
    @JvmStatic
    fun ensure() {}
}
