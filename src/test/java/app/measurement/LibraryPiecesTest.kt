/*
 * Exercises three helpers on real widgets under Robolectric. ProviderFactory.applyHintText copies
 * a hint into an EditorInfo. ThemeSource.zeroVariant provides an image cross-fade and CardView
 * elevation and padding calls. The widgets are built on a context that wraps the application in a
 * MaterialComponents theme.
 */
package app.measurement

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.WithHint
import androidx.cardview.widget.CardView
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.request.transition.Transition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibraryPiecesTest {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents,
    )

    @Test
    fun hintComesFromTheNearestParentThatHasOne() {
        // The hint comes from a local container that implements WithHint. The field sits one plain
        // FrameLayout below it, so the lookup has to climb past a parent that has no hint.
        class HintFrame : FrameLayout(context), WithHint {
            override fun getHint() = "Email"
        }
        val field = EditText(context)
        HintFrame().addView(FrameLayout(context).apply { addView(field) })
        val info = EditorInfo()
        ProviderFactory.applyHintText(info, BaseInputConnection(field, true), field)
        assertEquals("Email", info.hintText)
        // Without an input connection nothing is set.
        val none = EditorInfo()
        ProviderFactory.applyHintText(none, null, field)
        assertNull(none.hintText)
    }

    @Test
    fun crossFadeLaysTheNewImageOverTheOld() {
        val view = ImageView(context)
        val old = ColorDrawable(1)
        view.setImageDrawable(old)
        val adapter = object : Transition.ViewAdapter {
            override fun getView() = view
            override fun getCurrentDrawable(): Drawable? = view.drawable
            override fun setDrawable(drawable: Drawable?) = view.setImageDrawable(drawable)
        }
        val new = ColorDrawable(2)
        // transition returns true after it has set the drawable itself through the adapter. The
        // view then holds a TransitionDrawable with the old image as layer 0 and the new one as
        // layer 1.
        assertTrue(ThemeSource.zeroVariant.transition(new, adapter))
        val fade = view.drawable as TransitionDrawable
        assertSame(old, fade.getDrawable(0))
        assertSame(new, fade.getDrawable(1))
    }

    @Test
    fun cardShadowPaddingFollowsTheMaxElevation() {
        val card = CardView(context).apply { useCompatPadding = true }
        // The padding at a max elevation of 0 is the baseline. With compat padding on, a max
        // elevation of 40 has to widen it.
        ThemeSource.zeroVariant.setMaxElevation(card, 0f)
        val flat = card.paddingLeft
        ThemeSource.zeroVariant.setMaxElevation(card, 40f)
        assertEquals(40f, card.maxCardElevation)
        assertTrue(card.paddingLeft > flat)
        // With compat padding turned off, a padding update must drop the shadow inset completely,
        // back to 0.
        card.useCompatPadding = false
        ThemeSource.zeroVariant.updatePadding(card)
        assertEquals(0, card.paddingLeft)
    }
}
