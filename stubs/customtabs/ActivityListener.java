// Stands in for the callback wrapper androidx.browser's CustomTabsClient makes (an anonymous class there):
// it forwards the browser's events to the app's CustomTabsCallback.
package customtabs;

import androidx.browser.customtabs.CustomTabsCallback;

public final class ActivityListener {
    public final CustomTabsCallback listener;

    public ActivityListener(CustomTabsCallback listener) {
        this.listener = listener;
    }
}
