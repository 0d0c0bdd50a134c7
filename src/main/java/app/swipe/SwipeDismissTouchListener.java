/*
 * Lets a view be swiped sideways to dismiss it. onTouch follows one gesture from down to up or
 * cancel. On down, it records the start point and a velocity tracker. On move, once the drag
 * passes the touch slop mostly horizontally, it moves and fades the view. On up, it either
 * animates the view off-screen or springs it back. animateTo drives translation and alpha together
 * through an update listener, and the listener passed on dismissal is attached to that animation.
 * The gesture fields are reset after up and after cancel, so the next down starts clean.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.anim.DismissAnimatorListener;

public class SwipeDismissTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public boolean swiping;
    /**
     * Signed slop taken off the drag, so the view starts moving from where the slop was crossed
     * instead of jumping by the slop distance.
     */
    public int swipingSlop;
    public VelocityTracker velocityTracker;
    /**
     * Last horizontal drag distance; every incoming event is shifted by it at the start of
     * onTouch.
     */
    public float translationX;
    /**
     * Starts at 1 so it is never zero as a divisor; it is re-read from the view while it is below
     * 2, that is, until layout gives a real width.
     */
    public int viewWidth = 1;
    public final int slop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final long animationTime;
    public final View view;
    public final DismissCallbacks callbacks;

    public SwipeDismissTouchListener(View view, DismissCallbacks callbacks) {
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        slop = configuration.getScaledTouchSlop();
        // The minimum fling speed is sixteen times the platform's, so only fast flicks can dismiss
        // on velocity alone.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.callbacks = callbacks;
    }

    /**
     * Animates a fraction from 0 to 1 and lets the update listener interpolate from the current
     * translation and alpha by the given deltas; for example, going from 40 to 0 gives start 40
     * and delta -40.
     */
    public final void animateTo(float targetTranslation, float targetAlpha, DismissAnimatorListener listener) {
        float startTranslation = getTranslation();
        float startAlpha = view.getAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(animationTime);
        animator.addUpdateListener(new SwipeAnimatorUpdateListener(this, startTranslation, targetTranslation - startTranslation, startAlpha, targetAlpha - startAlpha));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Overridable hook; animateTo and onTouch read and write the view's position only through
     * these two methods.
     */
    public float getTranslation() {
        return view.getTranslationX();
    }

    public void setTranslation(float translation) {
        view.setTranslationX(translation);
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
        motionEvent.offsetLocation(translationX, 0.0f);
        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }
        int action = motionEvent.getActionMasked();
        // The standard masked actions: 0 down, 1 up, 2 move, 3 cancel; any other action is
        // ignored.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return false;
                    }
                    if (velocityTracker == null) {
                        return false;
                    }
                    // On cancel, the view springs back to full opacity and the gesture state is
                    // cleared.
                    animateTo(0.0f, 1.0f, null);
                    velocityTracker.recycle();
                    velocityTracker = null;
                    translationX = 0.0f;
                    downX = 0.0f;
                    downY = 0.0f;
                    swiping = false;
                    return false;
                }
                VelocityTracker tracker = velocityTracker;
                if (tracker == null) {
                    return false;
                }
                tracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // A swipe starts only when the horizontal distance exceeds the slop and the
                // vertical distance is under half of it; for example, with slop 8 and dx 20, dy 9
                // qualifies but dy 10 does not.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2.0f) {
                    swiping = true;
                    swipingSlop = deltaX > 0.0f ? slop : -slop;
                    // Stops parents such as scrolling lists from taking over the rest of the
                    // gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Cancel the view's own touch handling once a horizontal swipe starts
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // Keeps the pointer index bits of the original action while setting the action
                    // to cancel.
                    cancelEvent.setAction((motionEvent.getActionIndex() << 8) | 3);
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (!swiping) {
                    return false;
                }
                translationX = deltaX;
                setTranslation(deltaX - swipingSlop);
                // Fades linearly to zero at half the width; for example, width 400 and dx 100 give
                // 1 - 200/400 = 0.5.
                float alpha = Math.max(0.0f, Math.min(1.0f, 1.0f - ((Math.abs(deltaX) * 2.0f) / viewWidth)));
                view.setAlpha(alpha);
                return true;
            }
            VelocityTracker tracker = velocityTracker;
            if (tracker == null) {
                return false;
            }
            float deltaX = motionEvent.getRawX() - downX;
            tracker.addMovement(motionEvent);
            // Computes the velocity in pixels per second.
            tracker.computeCurrentVelocity(1000);
            float xVelocity = tracker.getXVelocity();
            float absVelocityX = Math.abs(xVelocity);
            float absVelocityY = Math.abs(tracker.getYVelocity());
            boolean dismiss;
            boolean dismissRight;
            // Dragging past half the width dismisses toward the drag direction; the half is
            // computed with integer division.
            if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                dismissRight = deltaX > 0.0f;
                dismiss = true;
            } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && absVelocityY < absVelocityX && swiping) {
                // Fling only dismisses when it goes the same way as the drag
                dismiss = (xVelocity < 0.0f) == (deltaX < 0.0f);
                // The direction comes from the velocity, and because dismiss requires its sign to
                // match the drag, the two agree whenever the view is dismissed.
                dismissRight = tracker.getXVelocity() > 0.0f;
            } else {
                dismiss = false;
                dismissRight = false;
            }
            if (dismiss) {
                // Slides the view one full width off in the chosen direction while fading it to
                // transparent.
                animateTo(dismissRight ? viewWidth : -viewWidth, 0.0f, new DismissAnimatorListener(this, 1));
            } else if (swiping) {
                animateTo(0.0f, 1.0f, null);
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = null;
            translationX = 0.0f;
            downX = 0.0f;
            downY = 0.0f;
            swiping = false;
            return false;
        }
        downX = motionEvent.getRawX();
        downY = motionEvent.getRawY();
        // Acts as a null check that throws if no callbacks object was given.
        callbacks.getClass();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(motionEvent);
        // Returning false on down leaves the view's own touch handling in place until a swipe
        // begins.
        return false;
    }
}
