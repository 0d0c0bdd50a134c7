/*
 * Maps a key and a default value to a resolved string.
 */
package app.measurement;

public interface KeyValueResolver {
    String resolve(String key, String defaultValue);
}
