/*
 * Checks two things. BackStackIterator walks a NavGraph and can remove the destination it last
 * returned. BundleKeyPredicate is one lambda class whose integer argument picks which of two
 * bodies runs.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavigatorProvider
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavCopiesTest {

    @Test
    fun iteratorWalksTheGraphAndRemovesTheDestinationItReturned() {
        val graph = NavGraph(NavGraphNavigator(NavigatorProvider()))
        val destinations = (1..3).map { NavDestination("test").apply { id = it } }
        destinations.forEach(graph::addDestination)
        val iterator = BackStackIterator(graph)
        // remove() throws when called before any next(), and again when it directly follows
        // another remove().
        assertThrows(IllegalStateException::class.java) { iterator.remove() }

        assertSame(destinations[0], iterator.next())
        assertSame(destinations[1], iterator.next())
        iterator.remove()
        // Removing the second destination detaches it from the graph, so its parent is null. The
        // walk then goes on to the third destination.
        assertNull(destinations[1].parent)
        assertThrows(IllegalStateException::class.java) { iterator.remove() }
        assertSame(destinations[2], iterator.next())
        assertFalse(iterator.hasNext())
        assertEquals(listOf(1, 3), graph.map { it.id })
    }

    @Test
    fun mergedLambdasTellMissingKeysAndCancelTheChannel() {
        val missing = BundleKeyPredicate(Bundle().apply { putString("id", "1") }, 0)
        // Variant 0 answers whether a key is missing from the bundle: id is present, type is not.
        assertEquals(false, missing("id"))
        assertEquals(true, missing("type"))

        val channel = Channel<Int>(1)
        BundleKeyPredicate(channel, 1)(IllegalStateException("consumer failed"))
        // Variant 1 takes a throwable and cancels the channel with it, which closes it for
        // receive.
        assertTrue(channel.isClosedForReceive)
    }
}
