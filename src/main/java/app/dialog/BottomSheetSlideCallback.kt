/*
 * Turns bottom sheet slide offsets into pixel values for offsetCallback, scaled by peekHeight, and
 * reports hiding through hideCallback.
 */
package app.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.absoluteValue

class BottomSheetSlideCallback(
    private val behavior: BottomSheetBehavior<*>,
    private val offsetCallback: (Int) -> Unit,
    private val hideCallback: () -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Skips offsets while the state is 5, the same state that fires hideCallback below.
        if (behavior.state == 5) return
        
        val offset = if (slideOffset.isNaN()) 0f else slideOffset
        // With peekHeight 200, offset 0.5 gives 200 + 100 = 300 and offset -0.25 gives 200 - 50 =
        // 150; offset 0 or NaN gives 200.
        if (offset > 0) {
            val base = behavior.peekHeight.toFloat()
            val addition = base * offset.absoluteValue
            val finalOffset = behavior.peekHeight + addition
            offsetCallback(finalOffset.toInt())
        } else {
            val base = behavior.peekHeight.toFloat()
            val addition = base * offset.absoluteValue
            val finalOffset = behavior.peekHeight - addition
            offsetCallback(finalOffset.toInt())
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == 5) {
            hideCallback()
        }
    }
}
