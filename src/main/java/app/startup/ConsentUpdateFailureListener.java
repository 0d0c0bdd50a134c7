/*
 * Passes a failed consent-info update to the shared resume callback, so the waiting coroutine
 * continues with true just as on success, and the error is dropped.
 */
package app.startup;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ResumeContinuationCallback callback;

    public ConsentUpdateFailureListener(ResumeContinuationCallback resumeContinuationCallback) {
        this.callback = resumeContinuationCallback;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        this.callback.invoke();
    }
}
