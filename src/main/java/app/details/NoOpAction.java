/*
 * Does nothing when invoked and returns Unit, serving as an empty callback.
 */
package app.details;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
