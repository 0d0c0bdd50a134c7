package app.measurement;

import android.content.Context;

import clock.AppClock;
import events.EventDispatcher;

/**
 * Accessors for the shared context, logging, task running, clock and event dispatch services.
 */
public interface AppDependencies {
    Context getContext();

    Logger getLogger();

    TaskExecutor getTaskRunner();

    AppClock getClock();

    EventDispatcher getEventDispatcher();
}
