/*
 * Kotlin callback that unboxes its Boolean argument, ignores the value and returns Unit.
 */
package app.startup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpBooleanCallbackA implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        ((Boolean) p0).booleanValue();
        return Unit.INSTANCE;
    }
}
