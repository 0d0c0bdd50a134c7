// Stands in for a measurement SDK flag (play-services-measurement-impl): a name and its default value.
package app.measurement;

public class Flag {
    public final String name;
    private final Object defaultValue;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The default value; AppConfig overlays the app's own value on it. */
    public Object get(String appId) {
        return defaultValue;
    }
}
