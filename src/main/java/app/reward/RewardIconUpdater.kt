/*
 * Sets a day's ticket icon to filled when the cached ad count is above that day, and to striped
 * otherwise.
 */
package app.reward

import android.widget.ImageView
import com.syviro.kingred.R

class RewardIconUpdater : (ImageView, Int) -> Unit {
    override fun invoke(imageView: ImageView, day: Int) {
        // The test is strictly greater, so with ads at 3, days 0 to 2 are filled and day 3 is
        // striped.
        val isPassed = RewardManager.cachedDayState.ads > day
        imageView.setImageResource(
            if (isPassed) R.drawable.ticket_red_button else R.drawable.ticket_red_button_stripped
        )
    }
}
