/*
 * Provides MaterialDialog extension helpers and an ItemSource whose get result depends on kind.
 * observeLifecycle wires a dialog to a lifecycle through DismissObserver and DismissFunction, so
 * the dialog is dismissed when the owner pauses or is destroyed. loadTypeface resolves a font from
 * a theme attribute, while interleave and mapToNumber are standalone string and integer helpers.
 */
package dialog2

import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpi
import androidx.core.content.res.ResourcesCompat
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.measurement.ItemSource

class DialogUtils(val kind: Int) : ItemSource {
  override fun get(): Any {
    return when (kind) {
      // Kind 4 selects the first source; every other kind, including the 5 used by
      // LIFECYCLE_FACTORY, selects the second.
      4 -> zzpi.zza()
      else -> zzpc.zzad()
    }
  }

  companion object {
      @JvmField val FONT_FACTORY = DialogUtils(4)
      @JvmField val LIFECYCLE_FACTORY = DialogUtils(5)

      @JvmStatic
      fun AlertDialogBuilder.observeLifecycle(lifecycleOwner: LifecycleOwner?) {
          // Arity 0 matches the no-argument dismiss, and the dialog itself is the bound receiver.
          // An explicit owner wins; otherwise the window context must itself be a LifecycleOwner,
          // or IllegalStateException is thrown.
          val observer = DismissObserver(DismissFunction(0, this))
          (lifecycleOwner ?: windowContext as? LifecycleOwner ?: throw IllegalStateException(
              "$windowContext is not a LifecycleOwner."
          )).lifecycle.addObserver(observer)
      }

      @JvmStatic
      fun AlertDialogBuilder.loadTypeface(@AttrRes attr: Int?): Typeface? {
          val typedArray = windowContext.theme.obtainStyledAttributes(intArrayOf(attr!!))
          return try {
              // A resource id of 0 means the attribute is unset or not a reference, so null is
              // returned without loading anything.
              typedArray.getResourceId(0, 0).takeIf { it != 0 }?.let {
                  try {
                      // A restricted context and any failure while loading the font both yield
                      // null instead of propagating.
                      if (!windowContext.isRestricted) {
                          ResourcesCompat.getFont(windowContext, it)
                      } else {
                          null
                      }
                  } catch (e: Throwable) {
                      e.printStackTrace()
                      null
                  }
              }
          } finally {
              // Recycling in finally releases the TypedArray whether loading succeeds, returns
              // null or throws.
              typedArray.recycle()
          }
      }

      @JvmStatic
      fun String.interleave(other: String): String {
          // The receiver must be the same length as other or exactly one longer; otherwise
          // IllegalArgumentException is thrown.
          require(length - other.length in 0..1) { "Invalid input received" }
          return length.let {
              StringBuilder(it + (other.length))
                  .also { sb ->
                      repeat(it) { i ->
                          sb.append(this[i])
                          // This check covers the longer receiver, so "abc".interleave("xy")
                          // appends a, x, b, y, c and gives "axbyc".
                          if (other.length > i) sb.append(other[i])
                      }
                  }.toString()
          }
      }

      /**
       * Maps values 0 to 5 to the numbers 1 to 6; any other value maps to 1.
       */
      @JvmStatic
      fun Int.mapToNumber() : Int {
          listOf(1,2,3,4,5,6).forEach {
              if(it - 1 == this) return it
          }
          return 1
      }
  }
}
