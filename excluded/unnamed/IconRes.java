/*
 * Holds the drawable resource ids used as primary and secondary icons.
 */
package unnamed;

import ro.ixnenia.android.startaxi.taximetrist.R;

public final class IconRes {
    public static int iconPrimary = R.drawable.ic_cab_white;
    public static int iconSecondary = R.drawable.ic_cab_green;
}
