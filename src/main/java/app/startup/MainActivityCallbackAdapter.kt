/*
 * Wraps AlwaysFalseFunction as an AppBarConfiguration.OnNavigateUpListener whose answer is that
 * function's result.
 */
package app.startup

import app.drawer.DrawerConfiguration

import androidx.navigation.ui.AppBarConfiguration
import com.syviro.kingred.AlwaysFalseFunction
import kotlin.jvm.internal.FunctionAdapter

class MainActivityCallbackAdapter : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    override fun onNavigateUp(): Boolean = AlwaysFalseFunction()

    override fun equals(other: Any?): Boolean {
        // Equal to any listener that also exposes the same AlwaysFalseFunction as its delegate;
        // hashCode follows the delegate so the two stay consistent.
        return if (other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter)
            AlwaysFalseFunction == other.getFunctionDelegate()
        else
            false
    }

    override fun getFunctionDelegate(): Function<*> = AlwaysFalseFunction

    override fun hashCode(): Int {
        return AlwaysFalseFunction.hashCode()
    }
}
