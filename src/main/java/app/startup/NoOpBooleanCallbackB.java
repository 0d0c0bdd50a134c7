/*
 * Typed Kotlin callback that takes a Boolean, ignores its value and returns Unit; a null argument
 * throws.
 */
package app.startup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpBooleanCallbackB implements Function1<Boolean, Unit> {
    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean p0) {
        ((Boolean) p0).booleanValue();
        return Unit.INSTANCE;
    }
}
