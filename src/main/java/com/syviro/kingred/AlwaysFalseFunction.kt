package com.syviro.kingred

import kotlin.jvm.functions.Function0

/**
 * A common class for passing a [Function0] lambda that always returns `false` as a parameter.
 */
object AlwaysFalseFunction : Function0<Boolean> {

    /**
     * This object is stateless, and every call returns false without side effects.
     */
    override fun invoke(): Boolean = false
}
