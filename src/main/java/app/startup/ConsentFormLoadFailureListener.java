package app.startup;

import android.util.Log;

import kotlin.coroutines.SafeContinuation;

import b5.e_2;
import b5.f_2;

/**
 * Logs the error's code and message, then resumes with null rather than an exception. Callers must
 * read null as no form being available.
 */
public final class ConsentFormLoadFailureListener implements f_2 {
    public final SafeContinuation continuation;

    public ConsentFormLoadFailureListener(SafeContinuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override
    public final void onConsentFormLoadFailure(e_2 error) {
        StringBuilder sb = new StringBuilder("Form error, code: ");
        sb.append(error.a);
        sb.append(", message: ");
        sb.append(error.b);
        Log.e("GDPR", sb.toString());
        // Resumes successfully with no form
        this.continuation.resumeWith(null);
    }
}
