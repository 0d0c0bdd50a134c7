/*
 * Animation helpers: one builds an unstarted, decelerating Int animator wired to update and end
 * lambdas, the other adds a one-shot attach-state listener.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object ViewAnimations {
    @JvmStatic
    fun createAnimator(
        fromValue: Int,
        toValue: Int,
        duration: Long,
        onUpdate: (Any?) -> Unit,
        onEnd: () -> Unit
    ): ValueAnimator {
        // The animator is returned without start(), so the caller decides when it runs; each frame
        // passes the boxed Int from animatedValue to onUpdate.
        val animator = ValueAnimator.ofInt(fromValue, toValue)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = duration
        animator.addUpdateListener { animation ->
            onUpdate(animation.animatedValue)
        }
        // onAnimationEnd also runs after cancel(), so onEnd fires whether the animation finishes
        // or is cancelled.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
        })
        return animator
    }

    // Calls onAttached once, when the view is detached from its window.
    @JvmStatic
    fun <T : View> runOnAttach(view: T, onAttached: (T) -> Unit) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Removing the listener first keeps the callback to one run, even if the view is
                // attached and detached again.
                view.removeOnAttachStateChangeListener(this)
                @Suppress("UNCHECKED_CAST")
                onAttached(v as T)
            }
        })
    }
}
