/*
 * Supplies the dialog library's hooks for theming, inflating, sizing and styling a dialog. The
 * library inflates the base layout through createView and gets it back as a DialogLayout through
 * getDialogLayout. It then sizes the window against the display and the library's margin and width
 * dimensions. The layout's background gets a colored drawable with rounded corners. After showing,
 * focus is posted to the negative button if it is visible, otherwise to the positive one.
 */
package app.dialog.style

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.WhichButton.NEGATIVE
import com.afollestad.materialdialogs.WhichButton.POSITIVE
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.main.DialogLayout
import androidx.core.view.isVisible

/**
 * The default implementation of [DialogBehavior].
 */
object DefaultDialogBehavior : DialogBehavior {

  /**
   * Picks one of two fixed style resources by the dark-theme flag.
   */
  override fun getThemeRes(darkTheme: Boolean): Int {
    return if (darkTheme) {
      2132017522
    } else {
      2132017531
    }
  }

  override fun getDialogLayout(root: ViewGroup): DialogLayout {
    // The cast is unchecked, so the root given here must be a DialogLayout, otherwise it throws
    // ClassCastException.
    return root as DialogLayout
  }

  override fun createView(
    creatingContext: Context,
    dialogWindow: Window,
    layoutInflater: LayoutInflater,
    dialog: AlertDialogBuilder
  ): ViewGroup {
    // Inflated with no parent and not attached; the caller places the returned view.
    val root = layoutInflater.inflate(R.layout.md_dialog_base, null, false)
    return root as ViewGroup
  }

  override fun setWindowConstraints(
    context: Context,
    window: Window,
    layout: DialogLayout,
    maxWidth: Int?
  ) {
    // Resize mode lets the window shrink when the soft keyboard opens instead of being covered by
    // it.
    window.setSoftInputMode(SOFT_INPUT_STATE_UNSPECIFIED or SOFT_INPUT_ADJUST_RESIZE)
    // With no window manager the method returns early, leaving the soft input mode set but the
    // height and width untouched.
    val wm = window.windowManager
        ?: return
    val point = Point()
    wm.defaultDisplay.getSize(point)
    val wmSize = Pair(point.x, point.y)
    val res = context.resources
    // Example: a 1920 px tall display with a 24 px vertical margin gives a max height of 1920 - 48
    // = 1872.
    val maxHeight =
      wmSize.second - (res.getDimensionPixelSize(R.dimen.md_dialog_vertical_margin) * 2)
    layout.maxHeight = maxHeight
    // Copies the current attributes first so that only the width changes when they are reassigned.
    WindowManager.LayoutParams()
        .apply { copyFrom(window.attributes) }
        .apply {
          // Width is the smaller of the max dialog width and the display width minus both side
          // margins, e.g. 560 versus 1080 - 2 * 32 = 1016 gives 560.
          this.width = Math.min(
              res.getDimensionPixelSize(R.dimen.md_dialog_max_width),
              wmSize.first - (res.getDimensionPixelSize(R.dimen.md_dialog_horizontal_margin) * 2)
          )
        }
        .also { window.attributes = it }
  }

  override fun onPreShow(dialog: AlertDialogBuilder) {
  }

  override fun setBackgroundColor(
    view: DialogLayout,
    color: Int,
    radiusDp: Float
  ) {
    // The first four array values take the radius and the last four are zero.
    val radiusRightBottom: Float = 0f
    val radiusLeftBottom: Float = 0f
    val radii = floatArrayOf(
        radiusDp, radiusDp,
        radiusDp, radiusDp,
        radiusLeftBottom, radiusLeftBottom,
        radiusRightBottom, radiusRightBottom
    )
    view.cornerRadii = radii
    val rectShape = GradientDrawable()
    // The drawable rounds all four corners with one radius, unlike the array given to the layout.
    rectShape.cornerRadius = radiusDp
    rectShape.setColor(color)
    view.background = rectShape
  }

  override fun onPostShow(dialog: AlertDialogBuilder) {
    // Focus goes to the negative button whenever it is shown, and to the positive one only when it
    // is not; posting runs the request later on the button's thread instead of during the show
    // call.
    val negativeButton = dialog.getActionButton(NEGATIVE)
    if (negativeButton.isVisible) {
      negativeButton.post(FocusButtonRunnable(negativeButton))
      return
    }

    val positiveButton = dialog.getActionButton(POSITIVE)
    if (positiveButton.isVisible) {
      positiveButton.post(FocusPositiveButtonRunnable(positiveButton))
    }
  }

  override fun onDismiss(): Boolean = false

  class FocusButtonRunnable(val button: DialogActionButton) :
    Runnable {
    override fun run() {
      button.requestFocus()
    }
  }

  class FocusPositiveButtonRunnable(val button: DialogActionButton) :
    Runnable {
    override fun run() {
      button.requestFocus()
    }
  }
}
