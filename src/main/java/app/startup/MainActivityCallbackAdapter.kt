package app.startup

import app.drawer.DrawerConfiguration
import com.syviro.kingred.MainActivity
import kotlin.jvm.internal.FunctionAdapter

class MainActivityCallbackAdapter : DrawerConfiguration.OnNavigateUpListener, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return if (other is DrawerConfiguration.OnNavigateUpListener && other is FunctionAdapter)
            MainActivity.AlwaysFalseFunction == other.functionDelegate
        else
            false
    }

    override val functionDelegate: Function<*>
        get() = MainActivity.AlwaysFalseFunction

    override fun hashCode(): Int {
        return MainActivity.AlwaysFalseFunction.hashCode()
    }
}
