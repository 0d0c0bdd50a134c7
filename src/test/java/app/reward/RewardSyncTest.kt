/*
 * Checks what RewardManager.syncRewards caches, saves and copies for each time answer. The answers
 * are fed through RewardWorld. Before each test the world is reset to a validated network with
 * nothing synced, and after each one the storage and config system properties are cleared.
 */
package app.reward

import app.reward.RewardWorld.app
import app.reward.RewardWorld.prefs
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start-up sync: week and day from the time API, week and day resets, and no answer. */
@RunWith(RobolectricTestRunner::class)
class RewardSyncTest {
    @Before
    fun setUp() = RewardWorld.reset()

    @After
    fun tearDown() = RewardWorld.clear()

    @Test
    fun newWeekResetsWeekAndDayNewDayOnlyTheDay() {
        RewardWorld.stored(9, 5, dayPoints = 30, ads = 3, weekState = RewardWorld.week(150, "mon", "fri"))
        val file = RewardWorld.rewardFile(10)
        RewardWorld.time(10, 1)
        // The stored answer is week 9, day 5, with 30 points and 3 ads, and the time answer is
        // week 10, day 1.
        RewardWorld.sync()

        assertTrue(RewardManager.loaded)
        assertEquals(TimeState(10, 1), RewardManager.cachedTicket)
        assertEquals(WeekState(), RewardManager.cachedWeekState)
        assertEquals(WeekState(), RewardWorld.savedWeek())
        assertEquals(DayState(0, 0), RewardManager.cachedDayState)
        assertFalse(prefs.getBoolean("reward_message", true))
        // The week change empties the WeekState in both the cache and Firestore, zeroes the day
        // counters and clears reward_message. It also copies Storage's week-10 file into filesDir
        // as reward_10.json.
        assertEquals(file.readText(), File(app.filesDir, "reward_10.json").readText())

        // Same week, next day: the day's counters start again, the week's points stay.
        RewardWorld.weekDoc().set(RewardWorld.week(50, "mon"))
        // reward_message is set back to true so the check below can show that a day change leaves
        // it alone.
        prefs.edit().putString("reward_day", """{"points":20,"ads":2}""").putBoolean("reward_message", true).commit()
        RewardWorld.time(10, 2)
        RewardWorld.sync()
        assertEquals(DayState(0, 0), RewardManager.cachedDayState)
        // Going from day 1 to day 2 of week 10 zeroes the day counters, but the week's 50 points
        // and the Monday login remain.
        assertEquals(RewardWorld.week(50, "mon"), RewardManager.cachedWeekState)
        assertTrue(prefs.getBoolean("reward_message", false))

        // Same day again: nothing is reset.
        prefs.edit().putString("reward_day", """{"points":10,"ads":1}""").commit()
        RewardWorld.sync()
        // The time route still answers week 10, day 2, so the stored 10 points and 1 ad come back
        // unchanged.
        assertEquals(DayState(10, 1), RewardManager.cachedDayState)
    }

    @Test
    fun newWeekWithoutItsRewardFileStillResets() {
        RewardWorld.stored(33, 3, dayPoints = 30, ads = 3, weekState = RewardWorld.week(150, "mon", "wed"))
        RewardWorld.time(34, 1)
        // No reward file exists for week 34, yet the move from 33 to 34 still resets the week and
        // the day.
        RewardWorld.sync()

        assertEquals(WeekState(), RewardWorld.savedWeek())
        assertEquals(DayState(0, 0), RewardManager.cachedDayState)
        assertFalse(prefs.getBoolean("reward_message", true))
    }

    @Test
    fun noTimeAnswerStopsTheSync() {
        RewardWorld.noTimeAnswer()
        RewardWorld.sync()
        assertFalse(RewardManager.loaded)
        assertNull(RewardManager.cachedTicket)
        // With the time route answering 503, the sync stops before loading. loaded stays false, no
        // ticket is cached, and nothing is written under reward_time.
        assertNull(prefs.getString("reward_time", null))

        // Offline the stored answer stands in, and a stored week stays as it is.
        RewardWorld.stored(10, 3, dayPoints = 20, ads = 2, weekState = RewardWorld.week(70))
        RewardWorld.time(11, 1)
        RewardWorld.online(false)
        RewardWorld.sync()
        // The route would answer week 11, day 1, but offline the stored week 10, day 3 is used. So
        // there is no week change, and the 20 points and 2 ads for the day are kept.
        assertEquals(TimeState(10, 3), RewardManager.cachedTicket)
        assertEquals(70, RewardManager.cachedWeekState.points)
        assertEquals(DayState(20, 2), RewardManager.cachedDayState)
    }
}
