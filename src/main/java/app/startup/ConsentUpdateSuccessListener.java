/*
 * Passes a successful consent-info update to the resume callback, which resumes the waiting
 * coroutine with true; the failure listener does the same.
 */
package app.startup;

import com.google.android.ump.ConsentInformation;

public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ResumeContinuationCallback callback;

    public ConsentUpdateSuccessListener(ResumeContinuationCallback resumeContinuationCallback) {
        this.callback = resumeContinuationCallback;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        this.callback.invoke();
    }
}
