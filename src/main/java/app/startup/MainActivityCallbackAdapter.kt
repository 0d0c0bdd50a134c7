package app.startup

import androidx.navigation.ui.AppBarConfiguration
import com.syviro.kingred.AlwaysFalseFunction
import kotlin.jvm.internal.FunctionAdapter

class MainActivityCallbackAdapter : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    override fun onNavigateUp(): Boolean = AlwaysFalseFunction()

    override fun equals(other: Any?): Boolean {
        return if (other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter)
            AlwaysFalseFunction == other.functionDelegate
        else
            false
    }

    override val functionDelegate: Function<*>
        get() = AlwaysFalseFunction

    override fun hashCode(): Int {
        return AlwaysFalseFunction.hashCode()
    }
}
