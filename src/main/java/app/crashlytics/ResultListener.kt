package app.crashlytics

import result.ResultHolder

/** A listener of the given kind for a result holder. */
class ResultListener(val holder: ResultHolder, val kind: Int)
