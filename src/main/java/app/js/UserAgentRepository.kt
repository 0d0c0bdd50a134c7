/*
 * Caches user-agent strings scraped from one web page per platform and hands out a shuffled list.
 * loadAllUserAgents fills the shared lists once under a mutex. getShuffledUserAgents calls it
 * first, then combines the windows and macos lists.
 */
package app.js

import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object UserAgentRepository {
    private val userAgents: Map<String, MutableList<String>> =
        mapOf("windows" to mutableListOf(), "macos" to mutableListOf(),
            "android" to mutableListOf(), "ios" to mutableListOf())
    private var loaded = false
    private val mutex = Mutex()

    private suspend fun loadAllUserAgents(): Unit = mutex.withLock {
        if (loaded)
            return
        // Set after fetching, under the lock, so a failed load is tried again and a concurrent
        // caller waits for full lists.
        userAgents.keys.forEach {
            withContext(Dispatchers.IO) {
                // The text of each span.code element is added to the list of the current platform
                // key.
                Jsoup.connect("https://www.whatismybrowser.com/guides/the-latest-user-agent/$it").get()
                    .select("span.code").forEach {code ->
                        userAgents[it]?.add(code.text())
                    }
            }
        }
        loaded = true
    }
    suspend fun getShuffledUserAgents(): List<String> {
        loadAllUserAgents()
        val list = mutableListOf<String>()
        userAgents["windows"]?.let { list.addAll(it) }
        userAgents["macos"]?.let { list.addAll(it) }
        // A new list is built on each call, so shuffling leaves the cached lists unchanged.
        return list.shuffled(Random)
    }
}
