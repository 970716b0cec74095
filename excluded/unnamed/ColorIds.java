/*
 * Eight named integer colour identifiers exposed as public static fields; they are not final, so
 * any code can reassign them.
 */
package unnamed;

public final class ColorIds {
    public static int colorSurface = 2131099656;
    public static int colorOnSurface = 2131099657;
    public static int colorAccent = 2131099670;
    public static int colorPrimaryDark = 2131099671;
    public static int colorOutline = 2131099672;
    public static int colorHint = 2131099673;

    public static int colorDivider = 2131099674;
    public static int colorError = 2131099675;
}
