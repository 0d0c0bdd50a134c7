package lifecycle

/** The key of the activity-result request waiting for its result, if any. */
object ResultRequestState {
    @JvmField
    var pending: String? = null
}
