/*
 * Handles a consent form that fails to load by logging its error code and message, then resuming
 * the waiting coroutine with null so the caller carries on without a form.
 */
package app.startup;

import android.util.Log;

import kotlin.coroutines.SafeContinuation;

import kotlin.coroutines.Continuation;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Continuation continuation;

    public ConsentFormLoadFailureListener(Continuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        StringBuilder sb = new StringBuilder("Form error, code: ");
        sb.append(error.getErrorCode());
        sb.append(", message: ");
        sb.append(error.getMessage());
        // Uses error level and the GDPR tag, the same tag the dismiss and load-success listeners
        // log under.
        Log.e("GDPR", sb.toString());
        // Resumes successfully with no form
        this.continuation.resumeWith(null);
    }
}
