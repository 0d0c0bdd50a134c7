// Stands in for the measurement SDK's core (play-services-measurement-impl): it creates and initialises
// the components, runs their work on the worker looper it is given, and offers the checks the tasks make.
package app.measurement;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.concurrent.atomic.AtomicInteger;

import events.EventDispatcher;

public final class AppMeasurement extends MeasurementRuntime implements AppDependencies {
    public int componentCount;
    public final AtomicInteger initializedCount = new AtomicInteger();
    public final Context context;
    public final Logger logger;
    public final TaskExecutor executor;
    public final SettingsStore settingsStore;
    public final AppConfig config;
    public final AnalyticsManager analyticsManager;
    public final BatchUploader serviceClient;
    public final ActivityLifecycleTracker lifecycleTracker;
    public final DelayedTask refreshScheduler;
    public boolean enabled = true;

    public AppMeasurement(Context context, Looper worker) {
        this.context = context;
        logger = new Logger(this);
        log = logger;
        executor = new TaskExecutor(this, worker);
        settingsStore = new SettingsStore(this);
        config = settingsStore;
        appComponent = settingsStore;
        consentSettings = new ConsentSettings(this);
        eventUtils = new EventUtils(this);
        analyticsManager = new AnalyticsManager(this);
        serviceClient = new BatchUploader(this);
        lifecycleTracker = new ActivityLifecycleTracker(this, worker);
        InitializableComponent[] components = {logger, executor, settingsStore, consentSettings, eventUtils,
                analyticsManager, serviceClient, lifecycleTracker};
        for (InitializableComponent component : components) {
            component.initialize();
        }
        refreshScheduler = new DelayedTask(this) {
            @Override
            public void execute() {
                logger.verbose.log("Refreshing config");
            }
        };
    }

    public static void ensureInitialized(Object component) {
        checkInitialized(component);
    }

    public static void ensureCreated(Object component) {
        checkInitialized(component);
    }

    public static void ensureActive(Object component) {
        checkInitialized(component);
    }

    public static void ensureStarted(Object component) {
        checkInitialized(component);
    }

    public static void requireInitialized(Object component) {
        checkInitialized(component);
    }

    public static void requireLoggerInitialized(Logger logger) {
        checkInitialized(logger);
    }

    public static void requireManagerInitialized(AnalyticsManager manager) {
        checkInitialized(manager);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ActivityLifecycleTracker getSessionTracker() {
        return lifecycleTracker;
    }

    public AppMeasurement getAppContext() {
        return this;
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public BatchUploader getServiceClient() {
        return serviceClient;
    }

    @Override
    public BatchUploader getEventSink() {
        return serviceClient;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public TaskExecutor getTaskRunner() {
        return executor;
    }

    @Override
    public Clock getClock() {
        return DefaultClock.getInstance();
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return analyticsManager;
    }
}
