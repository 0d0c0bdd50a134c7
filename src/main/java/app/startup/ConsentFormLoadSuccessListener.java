/*
 * Handles a consent form that loads by logging it and resuming the waiting coroutine with the
 * form, the counterpart of the failure listener that resumes with null.
 */
package app.startup;

import android.util.Log;

import kotlin.coroutines.SafeContinuation;

import kotlin.coroutines.Continuation;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final Continuation continuation;

    public ConsentFormLoadSuccessListener(Continuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        Log.e("GDPR", "Form success");
        // Passing the form as a plain value makes it the coroutine's successful result.
        this.continuation.resumeWith(consentForm);
    }
}
