// Stands in for the in-app messaging display's SwipeDismissTouchListener.DismissCallbacks
// (firebase-inappmessaging-display, not served): told when the swiped view has been dismissed.
package app.swipe;

import android.view.View;

public interface DismissCallbacks {
    void onDismiss(View view, Object token);
}
