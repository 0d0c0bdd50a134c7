/*
 * Checks that ColorHelper blends two colours in linear light and holds fractions outside 0..1 at
 * the ends, and that getActionButton returns the button a MaterialDialog holds for a given slot.
 */
package app.color

import android.app.Application
import androidx.appcompat.view.ContextThemeWrapper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColorHelperTest {
    @Test
    fun blendMixesInLinearLightAndStopsAtTheEnds() {
        // At half, linear light 0.5 encodes back to 188 of 255 per channel (0xBC), against 128 for
        // a plain average of the sRGB values.
        val black = 0xFF000000.toInt()
        val white = 0xFFFFFFFF.toInt()
        // A fraction of -1 gives the first colour and 2 gives the second, so out-of-range
        // fractions stop at the ends.
        assertEquals(black, ColorHelper.blendColors(-1f, black, white))
        assertEquals(white, ColorHelper.blendColors(2f, black, white))
        // Half way in linear light is brighter than half way in sRGB.
        assertEquals(0xFFBCBCBC.toInt(), ColorHelper.blendColors(0.5f, black, white))
    }

    @Test
    fun actionButtonIsTheDialogsOwn() {
        // The dialog is built on an AppCompat light theme wrapped around the plain Application
        // that Config sets.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val dialog = MaterialDialog(context).positiveButton(text = "Play")
        assertEquals("Play", ColorHelper.getActionButton(dialog, WhichButton.POSITIVE).text.toString())
    }
}
