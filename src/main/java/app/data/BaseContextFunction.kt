/*
 * Picks one of three operations by kind: the base context of a Context, the serializer for a
 * KClass, or a Boolean cast that returns Unit.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.data

import android.content.Context
import android.content.ContextWrapper
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

class BaseContextFunction(
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // A Context that is not a ContextWrapper gives null rather than failing.
            0 -> {
                (p1 as Context).let { context ->
                    (context as? ContextWrapper)?.baseContext
                }
            }

            1 -> (p1 as KClass<*>).serializer()

            else -> {
                p1 as Boolean
                Unit
            }
        }
}
