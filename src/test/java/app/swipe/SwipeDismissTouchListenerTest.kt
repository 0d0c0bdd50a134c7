/*
 * Feeds SwipeDismissTouchListener a down event, two moves and an up event on a 400 px view laid
 * out in a FrameLayout. It then runs the main looper for 2 s so the listener's animations finish.
 * The two tests split at half the width: a 250 px drag from x=100 to 350 dismisses, while a 60 px
 * drag to 160 springs back. In both cases the view ends at translation 0 and alpha 1.
 */
package app.swipe

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwipeDismissTouchListenerTest {
    /**
     * Set by the listener's callback; it stays null when no dismissal happened.
     */
    private var dismissed: View? = null

    /** Drags a 400 px wide view from x=100 to [toX] and lets the animations run. */
    private fun swipe(toX: Float): View {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val view = View(parent.context)
        parent.addView(view, FrameLayout.LayoutParams(400, 100))
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 400, 100)
        val listener = SwipeDismissTouchListener(view) { v, _ -> dismissed = v }
        val start = SystemClock.uptimeMillis()
        // The first move goes to the midpoint, so for toX=350 the x values are 100, 225, 350 and
        // 350, with the events 100 ms apart.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to (100f + toX) / 2, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)
            .forEachIndexed { i, (action, x) ->
                val event = MotionEvent.obtain(start, start + i * 100L, action, x, 50f, 0)
                listener.onTouch(view, event)
                event.recycle()
            }
        // Two seconds of looper time is enough for either the dismiss animation or the spring-back
        // animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        return view
    }

    @Test
    fun swipePastHalfTheWidthDismissesTheViewAndPutsItBack() {
        val view = swipe(350f)
        assertSame(view, dismissed)
        assertEquals(0f, view.translationX, 0f)
        assertEquals(1f, view.alpha, 0f)
        // After the dismissal, the layout height is expected to be back at the 100 px the view was
        // given.
        assertEquals(100, view.layoutParams.height)
    }

    @Test
    fun shortSwipeSpringsBackWithoutDismissing() {
        val view = swipe(160f)
        assertNull(dismissed)
        assertEquals(0f, view.translationX, 0f)
        assertEquals(1f, view.alpha, 0f)
    }
}
