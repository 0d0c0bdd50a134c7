package app.startup;

import android.util.Log;

import kotlin.coroutines.SafeContinuation;

import b5.b_2;
import b5.g_2;

/**
 * Resumes the waiting continuation with the loaded form. The success message is logged at error
 * level.
 */
public final class ConsentFormLoadSuccessListener implements g_2 {
    public final SafeContinuation continuation;

    public ConsentFormLoadSuccessListener(SafeContinuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override
    public final void onConsentFormLoadSuccess(b_2 consentForm) {
        Log.e("GDPR", "Form success");
        this.continuation.resumeWith(consentForm);
    }
}
