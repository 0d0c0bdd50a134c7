// Stands in for the in-app messaging display's swipe animation step (firebase-inappmessaging-display, not
// served): moves the view from its start translation and alpha by the animated fraction of each delta.
package app.swipe;

import android.animation.ValueAnimator;

public final class SwipeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SwipeDismissTouchListener listener;
    private final float startTranslation;
    private final float deltaTranslation;
    private final float startAlpha;
    private final float deltaAlpha;

    public SwipeAnimatorUpdateListener(SwipeDismissTouchListener listener, float startTranslation,
            float deltaTranslation, float startAlpha, float deltaAlpha) {
        this.listener = listener;
        this.startTranslation = startTranslation;
        this.deltaTranslation = deltaTranslation;
        this.startAlpha = startAlpha;
        this.deltaAlpha = deltaAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        listener.setTranslation(startTranslation + fraction * deltaTranslation);
        listener.view.setAlpha(startAlpha + fraction * deltaAlpha);
    }
}
