/*
 * Holds one static boolean flag that starts false until assigned.
 */
package app.startup;

public final class AppFlags {
    public static boolean enabled;
}
