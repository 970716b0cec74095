/*
 * Displays the current driver's name and id, read from the session each time the view is attached
 * to a window. The id and photo are shown only when the showDetails attribute is true.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Locale;

import ro.ixnenia.android.startaxi.taximetrist.Session;
import unnamed.DriverInfo;
import unnamed.DriverViewBinding;
import unnamed.StyleableIds;

public final class DriverView extends ConstraintLayout {

    private final DriverViewBinding layout;
    private boolean showDetails;

    public DriverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = DriverViewBinding.inflate(LayoutInflater.from(context), this);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.driverView, defStyleAttr, 0);
        // Defaults to false, so the id and photo are hidden unless the layout sets the attribute.
        showDetails = array.getBoolean(StyleableIds.driverViewShowDetails, false);
        array.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The driver is read only at attach time. A later change in the session does not reach
        // these views until they are attached again.
        DriverInfo driver = (DriverInfo) Session.INSTANCE.getDriver().getValue();
        // With no driver, the views keep their inflated text and visibility.
        if (driver != null) {
            layout.name.setText(driver.getName());
            layout.id.setText(String.format(Locale.getDefault(), "%d", driver.getId()));

            layout.id.setVisibility(showDetails ? View.VISIBLE : View.GONE);
            layout.photo.setVisibility(showDetails ? View.VISIBLE : View.GONE);
        }
    }
}
