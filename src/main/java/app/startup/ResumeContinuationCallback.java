/*
 * When invoked, resumes the stored coroutine continuation with true and returns Unit; both
 * consent-info update listeners call it, so success and failure look the same to the waiting
 * coroutine.
 */
package app.startup;

import kotlin.Unit;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class ResumeContinuationCallback implements Function0 {
    public final Continuation continuation;

    public ResumeContinuationCallback(Continuation safeContinuation) {
        this.continuation = safeContinuation;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A successful Result is represented by the plain value
        this.continuation.resumeWith(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
