package app.dialog.style

import util.resolveColor

internal fun AlertDialogBuilder.ColorSupplier(): () -> Int {
  // The color is resolved on each call, against the builder's current context.
  return {
    resolveColor(2130968836)
  }
}
