package app.dialog.style

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.utils.MDUtil

internal fun MaterialDialog.ColorSupplier(): () -> Int {
  // The color is resolved on each call, against the builder's current context.
  return {
    MDUtil.resolveColor(windowContext, attr = 2130968836)
  }
}
