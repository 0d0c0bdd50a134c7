package app.startup;

import b5.c_2;
import b5.e_2;

/**
 * A failed update also resumes with true, so the waiting code proceeds either way.
 */
public final class ConsentUpdateFailureListener implements c_2.a_2 {
    public final ResumeContinuationCallback callback;

    public ConsentUpdateFailureListener(ResumeContinuationCallback resumeContinuationCallback) {
        this.callback = resumeContinuationCallback;
    }

    @Override
    public final void onConsentInfoUpdateFailure(e_2 error) {
        this.callback.invoke();
    }
}
