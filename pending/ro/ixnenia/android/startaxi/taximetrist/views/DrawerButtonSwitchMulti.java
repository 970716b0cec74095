/*
 * Shows an icon, a label and a multi-tab switch in a card, keeping the selected tab index as an
 * integer value and reporting changes through a replaceable callback. The tab names come from a
 * string-array resource named by an XML attribute. A tab picked on the switch calls setValue,
 * which stores the index, selects that tab and then notifies onChange. A repeat of the current
 * index is ignored, and the starting value of -1 lets the first real selection, such as tab 0,
 * notify.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;

import unnamed.DrawerButtonSwitchMultiBinding;
import kotlin.jvm.functions.Function1;
import unnamed.StyleableIds;
import kotlin.Unit;

public final class DrawerButtonSwitchMulti extends CardView {

    private final DrawerButtonSwitchMultiBinding layout;
    private Function1<? super Integer, Unit> onChange;
    private int value;

    public DrawerButtonSwitchMulti(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerButtonSwitchMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = DrawerButtonSwitchMultiBinding.inflate(LayoutInflater.from(context), this);
        // The default callback discards the value, so the view works before a listener is
        // attached.
        onChange = value -> ignoreValue(value);
        value = -1;
        setClickable(true);
        setFocusable(true);

        initAttributes(context, attrs, defStyleAttr);

        // Captured so the lambda can hand this view to the static helper.
        DrawerButtonSwitchMulti view = this;
        layout.switchMulti.setOnSwitch(tab -> selectFromSwitch(view, tab));
    }

    private static Unit selectFromSwitch(DrawerButtonSwitchMulti view, int tab) {
        // If setSelectedTab reports back through onSwitch with the same index, the equality check
        // in setValue ends the repeat.
        view.setValue(tab);
        return Unit.INSTANCE;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.drawerButton, defStyleAttr, 0);
        setIcon(array.getResourceId(StyleableIds.drawerButtonIcon, 0));
        setLabel(array.getResourceId(StyleableIds.drawerButtonLabel, 0));
        // The options attribute must be set, because setOptions passes the id straight to
        // getStringArray without the zero check used for icon and label.
        setOptions(array.getResourceId(StyleableIds.drawerButtonOptions, 0));
        array.recycle();
    }

    private static Unit ignoreValue(int value) {
        return Unit.INSTANCE;
    }

    private void setIcon(int res) {
        if (res != 0) {
            layout.icon.setImageResource(res);
        }
    }

    private void setLabel(int res) {
        if (res != 0) {
            layout.label.setText(res);
        }
    }

    private void setOptions(int res) {
        SwitchMultiButton switchMulti = layout.switchMulti;
        String[] options = getResources().getStringArray(res);
        switchMulti.setTabs(options);
    }

    @SuppressWarnings("unchecked")
    public final Function1<Integer, Unit> getOnChange() {
        return (Function1<Integer, Unit>) onChange;
    }

    public final int getValue() {
        return value;
    }

    public final void setOnChange(Function1<? super Integer, Unit> onChange) {
        this.onChange = onChange;
    }

    public final void setValue(int value) {
        if (this.value == value) {
            return;
        }
        this.value = value;
        // The tab is selected before onChange runs, so the callback sees the switch already
        // showing the new index.
        layout.switchMulti.setSelectedTab(value);
        onChange.invoke(this.value);
    }
}
