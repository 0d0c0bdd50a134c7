package app.details;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action that does nothing and returns Unit.
 */
public final class EmptyAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
