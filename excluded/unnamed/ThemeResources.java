/*
 * Exposes one non-final static int theme identifier for other code to read.
 */
package unnamed;

public final class ThemeResources {
    public static int themeResId = 2130968904;
}
