package app.startup;

import b5.c_2;

/**
 * Resumes the waiting continuation with true.
 */
public final class ConsentUpdateSuccessListener implements c_2.b_2 {
    public final ResumeContinuationCallback callback;

    public ConsentUpdateSuccessListener(ResumeContinuationCallback resumeContinuationCallback) {
        this.callback = resumeContinuationCallback;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        this.callback.invoke();
    }
}
