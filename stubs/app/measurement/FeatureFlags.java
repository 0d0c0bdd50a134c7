// Stands in for the measurement SDK's flag registry (play-services-measurement-impl): the flags the
// tasks read, each with its default, and the list of them all (read as flags, all and ALL).
package app.measurement;

import java.util.ArrayList;
import java.util.List;

public class FeatureFlags {
    public static final List<Flag> flags = new ArrayList<>();
    public static final List<Flag> all = flags;
    public static final List<Flag> ALL = flags;

    public static final AnalyticsFeature resumeResetFlag = add("measurement.engagement.reset_on_resume", false);
    public static final AnalyticsFeature triggerUriRetryFlag = add("measurement.trigger_uris.retry_in_foreground", false);
    public static final AnalyticsFeature APP_LAUNCH = add("measurement.app_launch.send_pending_first", false);
    public static final AnalyticsFeature APP_INSTANCE_ID = add("measurement.app_instance_id.enabled", true);
    public static final AnalyticsFeature refreshDelay = add("measurement.config.refresh_delay_ms", 43_200_000L);
    public static final AnalyticsFeature EXTENDED_TCF_KEYS = add("measurement.tcf.extended_keys", false);
    public static final AnalyticsFeature DEFAULT_PARAMS = add("measurement.default_params.send_cleared", false);

    protected FeatureFlags() {
    }

    private static AnalyticsFeature add(String name, Object defaultValue) {
        AnalyticsFeature flag = new AnalyticsFeature(name, defaultValue);
        flags.add(flag);
        return flag;
    }
}
