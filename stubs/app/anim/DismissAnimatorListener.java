// Stands in for the in-app messaging display's end-of-swipe listener (firebase-inappmessaging-display, not
// served): once the view has slid off, it shrinks the view's height to 1 px, tells the callbacks it was
// dismissed, then puts alpha, translation and height back. kind 1 is the swipe listener's dismiss.
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.swipe.SwipeDismissTouchListener;

public final class DismissAnimatorListener extends AnimatorListenerAdapter {
    private final SwipeDismissTouchListener owner;
    private final int kind;

    public DismissAnimatorListener(SwipeDismissTouchListener owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind != 1) return;
        final View view = owner.view;
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int originalHeight = view.getHeight();
        ValueAnimator shrink = ValueAnimator.ofInt(originalHeight, 1).setDuration(owner.animationTime);
        shrink.addUpdateListener(step -> {
            params.height = (Integer) step.getAnimatedValue();
            view.setLayoutParams(params);
        });
        shrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator ended) {
                owner.callbacks.onDismiss(view, null);
                view.setAlpha(1f);
                view.setTranslationX(0f);
                params.height = originalHeight;
                view.setLayoutParams(params);
            }
        });
        shrink.start();
    }
}
