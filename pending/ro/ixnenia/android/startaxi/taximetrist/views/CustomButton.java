/*
 * Builds a horizontal, clickable and focusable button from an inflated binding that holds a text
 * view and an image view, then styles it from XML attributes. The binding is inflated before the
 * attributes are read because applyAttributes writes into its text and image views. The typed
 * array is recycled in a finally block, so it is released even if a lookup throws.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import unnamed.ContextColors;
import unnamed.CustomButtonBinding;
import unnamed.Defaults;
import unnamed.StyleableIds;

public final class CustomButton extends LinearLayout {

    private final CustomButtonBinding layout;

    public CustomButton(Context context, AttributeSet attrs) {
        // Passes zero for both the default style attribute and the default style resource, so only
        // the XML attributes and the theme supply values.
        this(context, attrs, 0, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        layout = CustomButtonBinding.inflate(LayoutInflater.from(context), this);
        setOrientation(HORIZONTAL);
        setClickable(true);
        setFocusable(true);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.customButton, defStyleAttr, defStyleRes);
        applyAttributes(array);
    }

    private void applyAttributes(TypedArray array) {
        try {
            setBackgroundResource(array.getResourceId(StyleableIds.customButtonBackground, Defaults.buttonBackground));
            // With no text colour attribute the text is white; the id is resolved to a colour
            // through the context.
            int textColorRes = array.getResourceId(StyleableIds.customButtonTextColor, android.R.color.white);
            layout.text.setTextColor(ContextColors.getColorEx(getContext(), textColorRes));

            // A zero id means the attribute is absent, and then the image and text keep whatever
            // the inflated layout gave them.
            int imageRes = array.getResourceId(StyleableIds.customButtonImage, 0);
            if (imageRes != 0) {
                layout.image.setImageResource(imageRes);
            }

            int textRes = array.getResourceId(StyleableIds.customButtonText, 0);
            if (textRes != 0) {
                layout.text.setText(textRes);
            }
        } finally {
            array.recycle();
        }
    }
}
