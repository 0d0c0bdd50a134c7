// Stands in for the in-app messaging display's layout config (InAppMessageLayoutConfig in
// firebase-inappmessaging-display, not served): the sizes, window flags and dismiss options of a message.
package app.swipe;

public final class DialogLayoutParams {
    public int height;
    public int width;
    public float alpha;
    public float dimAmount;
    public int gravity;
    public int flags;
    public int layoutWidth;
    public int layoutHeight;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    public boolean dismissOnBack;
}
