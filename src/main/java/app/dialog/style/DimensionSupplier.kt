/*
 * Builds a lazy lookup that reads the dialog's default corner radius, in pixels, from resources on
 * each call.
 */
package app.dialog.style

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.afollestad.materialdialogs.R

/**
 * Gets the corner radius from resources.
 */
internal fun AlertDialogBuilder.DimensionSupplier(): () -> Float {
  return {
    context.resources.getDimension(R.dimen.md_dialog_default_corner_radius)
  }
}
