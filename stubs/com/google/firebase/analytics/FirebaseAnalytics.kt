// Stand-in for Google Analytics for Firebase (com.google.firebase:firebase-analytics): logEvent
// keeps each event (name and parameters) in FirebaseAnalytics.events, for a test to read, and logs it.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.Collections

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.i("FirebaseAnalytics", "event $name $params")
    }

    companion object {
        /** The events logged in this process, oldest first. */
        @JvmField
        val events: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(ArrayList())

        private val shared = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = shared
    }
}
