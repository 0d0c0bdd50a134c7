/*
 * Checks that BaseContextFunction's integer kind picks its branch. Kind 0 returns a
 * ContextWrapper's base context, and null for the application's own base context. Kind 1 gives the
 * serializer for a class. Kind 2 returns Unit.
 */
package app.data

import android.content.ContextWrapper
import kotlinx.serialization.KSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseContextFunctionTest {

    @Test
    fun eachKindRunsItsOwnBranch() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, BaseContextFunction(0)(ContextWrapper(app)))
        assertNull(BaseContextFunction(0)(app.baseContext))
        assertEquals("kotlin.String", (BaseContextFunction(1)(String::class) as KSerializer<*>).descriptor.serialName)
        assertEquals(Unit, BaseContextFunction(2)(true))
    }
}
