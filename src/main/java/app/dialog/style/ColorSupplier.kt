/*
 * Builds a lazy color lookup that resolves one fixed theme attribute on each call.
 */
package app.dialog.style

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.afollestad.materialdialogs.utils.MDUtil

internal fun AlertDialogBuilder.ColorSupplier(): () -> Int {
  return {
    MDUtil.resolveColor(windowContext, attr = 2130968836)
  }
}
