/*
 * Cancels the wrapped ValueAnimator when invoked; the DialogActionButtonLayout argument is
 * received but unused.
 */
package app.dialog

import android.animation.ValueAnimator
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout

class CancelAnimatorAction(
    private val animator: ValueAnimator
) : (DialogActionButtonLayout) -> Unit {
  
  override fun invoke(it: DialogActionButtonLayout) {
    animator.cancel()
  }
}
