/*
 * Pairs a seek bar with an icon, a label and a numeric readout inside a card, and reports the
 * chosen integer through a replaceable callback. A user drag reaches setValue through the seek bar
 * listener, and setValue updates the readout and the bar and then calls onChange. setValue ignores
 * a repeat of the current value, so the callback fires once for each distinct value. A static
 * touch listener keeps the parent from taking over the gesture while the bar is dragged.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import java.util.Locale;

import unnamed.DrawerButtonSeekBarBinding;
import kotlin.jvm.functions.Function1;
import unnamed.StyleableIds;
import kotlin.Unit;

@SuppressLint("ClickableViewAccessibility")
public final class DrawerButtonSeekBar extends CardView {

    private final DrawerButtonSeekBarBinding layout;
    private Function1<? super Integer, Unit> onChange;
    private int value;

    public DrawerButtonSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerButtonSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = DrawerButtonSeekBarBinding.inflate(LayoutInflater.from(context), this);
        // The default callback discards the value, so setValue works before any listener has been
        // set.
        onChange = value -> ignoreValue(value);
        // Starting at -1 means the first setValue with any other number, such as 0, passes the
        // equality check and notifies.
        value = -1;
        setClickable(true);
        setFocusable(true);

        initAttributes(context, attrs, defStyleAttr);

        AppCompatSeekBar seekBar = layout.seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // Only user changes are forwarded. setProgress inside setValue arrives here with
                // fromUser false, which stops a loop back into setValue.
                if (fromUser) {
                    DrawerButtonSeekBar.this.setValue(sb.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                // Sends the final position when the drag ends; if onProgressChanged already sent
                // that number, the equality check in setValue drops it.
                DrawerButtonSeekBar.this.setValue(sb.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }
        });
        seekBar.setOnTouchListener(DrawerButtonSeekBar::onTouch);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Uses defStyleAttr with no default style resource; icon and label fall back to 0, which
        // the setters skip.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.drawerButton, defStyleAttr, 0);
        setIcon(array.getResourceId(StyleableIds.drawerButtonIcon, 0));
        setLabel(array.getResourceId(StyleableIds.drawerButtonLabel, 0));
        array.recycle();
    }

    // Keeps the parent from intercepting the touch while the seek bar is being dragged.
    private static boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Hands the event on to the seek bar's own handling so the thumb still moves; the switch
        // only adjusts the parent's interception first.
        return view.onTouchEvent(event);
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

    /**
     * The cast only narrows the wildcard type. The stored function accepts Integer or a supertype,
     * so calling it with an Integer matches.
     */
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
        // The readout is formatted with the default locale, so its digits follow the device
        // settings.
        layout.info.setText(String.format(Locale.getDefault(), "%d", this.value));
        layout.seekBar.setProgress(this.value);
        onChange.invoke(this.value);
    }
}
