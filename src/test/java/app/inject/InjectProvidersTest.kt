/*
 * Checks the dialog layout providers and the text input validator. Both layout providers size
 * their params from DisplayMetricsProvider. The centred one is as wide as the display, 80% of its
 * height and can't be cancelled. The top one is 90% of the width and is dismissed by a touch
 * outside or by back. The validator is tested through an anonymous subclass whose rule is at least
 * three characters.
 */
package app.inject

import android.app.Application
import android.view.Gravity
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.swipe.DialogLayoutParams
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InjectProvidersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun layoutProvidersSizeTheMessageFromTheDisplay() {
        val metrics = DisplayMetricsProvider(app)
        val m = app.resources.displayMetrics
        val center = CenterDialogLayoutProvider(InjectModule(), metrics).get() as DialogLayoutParams
        // The height is truncated after scaling; for example, an 801 px display gives 640.
        assertEquals((0.8 * m.heightPixels).toInt(), center.height)
        assertEquals(m.widthPixels, center.width)
        assertFalse(center.cancelable)
        val top = TopSheetLayoutProvider(InjectModule(), metrics).get() as DialogLayoutParams
        assertEquals(Gravity.TOP, top.gravity)
        assertEquals((m.widthPixels * 0.9f).toInt(), top.width)
        assertTrue(top.cancelable && top.canceledOnTouchOutside && top.dismissOnBack)
    }

    @Test
    fun validatorShowsItsErrorAndClearsItWhenValid() {
        // The Material Components theme is needed to build a TextInputLayout outside an app theme.
        val layout = TextInputLayout(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents))
        val validator = object : TextInputValidator(layout) {
            override fun isValid(string: CharSequence?) = (string?.length ?: 0) >= 3
        }
        validator.errorMessage = "Too short"
        // A failing check puts errorMessage on the layout, and a passing one clears it to null or
        // empty.
        assertFalse(validator.validate("ab"))
        assertEquals("Too short", layout.error)
        assertTrue(validator.validate("abc"))
        assertTrue(layout.error.isNullOrEmpty())
    }
}
