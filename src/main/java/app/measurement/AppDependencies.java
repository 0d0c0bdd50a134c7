/*
 * Contract through which a component exposes its Android context, logger, task runner, clock and
 * event dispatcher.
 */
package app.measurement;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import events.EventDispatcher;

public interface AppDependencies {
    Context getContext();

    Logger getLogger();

    TaskExecutor getTaskRunner();

    Clock getClock();

    EventDispatcher getEventDispatcher();
}
