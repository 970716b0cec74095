/*
 * Consumes one back press, then removes itself so later presses go through normally.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    BackPressCallback() {
        super(true);
    }

    @Override
    public void handleOnBackPressed() {
        remove();
    }
}
