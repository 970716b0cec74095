/*
 * Shows the driver's active order as a card and keeps its timer label current. setOrder fills the
 * address, distance, client, message and option badges, shows the card and starts a Runnable that
 * refreshes the label every 300 ms on the main looper; passing null or detaching the view stops
 * it. AppState's arrivedAt is shared state: while it is positive, the label counts up from arrival
 * instead of showing the order's time left, and a view constructed at that time opens in the
 * picked-up layout. Completing a slide on the picked-up control runs the stored onPickedUpClick
 * callback and resets the slider.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.ncorti.slidetoact.SlideToActView;

import java.util.Arrays;
import java.util.Locale;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;

import unnamed.ActiveOrderViewBinding;
import kotlin.jvm.functions.Function0;
import unnamed.DebugUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.GeoAddress;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Order;
import kotlin.text.StringsKt;
import kotlin.Unit;

/**
 * The slider's touch listener never calls performClick, which this lint check would otherwise
 * flag.
 */
@SuppressLint("ClickableViewAccessibility")
public final class ActiveOrderView extends LinearLayoutCompat {
    public static final Companion Companion = new Companion(null);
    /**
     * Inflated with this view as parent in the constructor; every child view is reached through
     * it.
     */
    private final ActiveOrderViewBinding binding;
    private Function0<Unit> onCancelButtonClick;
    private Function0<Unit> onChatClick;
    private Function0<Unit> onPickedUpClick;
    private Order order;
    /**
     * Bound to the main looper, so updateRunnable always runs on the UI thread.
     */
    private final Handler handler;
    /**
     * Reposts itself after each run; setOrder(null) and onDetachedFromWindow remove its pending
     * post.
     */
    private final Runnable updateRunnable;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Mask 4 marks the style argument as defaulted, so the view is built with defStyleAttr 0 and
     * the given attributes.
     */
    public ActiveOrderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Always returns false, so the slider still receives the touch and can be slid. Action 0
     * (down) switches to the pressed colors, a 0 inner color and the pressed text. Actions 1 (up)
     * and 3 (cancel) restore i and i2, the colors read in the constructor before sliderInner was
     * applied.
     */
    private static final boolean onPickedTouch(SlideToActView slideToActView, Context context, int i, int i2, View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1 || action == 3) {
                slideToActView.setOuterColor(i);
                slideToActView.setInnerColor(i2);
                slideToActView.setText(context.getString(R.string.sliderText));
            }
        } else {
            slideToActView.setOuterColor(ContextCompat.getColor(context, R.color.sliderPressedOuter));
            slideToActView.setInnerColor(0);
            slideToActView.setText(context.getString(R.string.sliderPressedText));
        }
        return false;
    }

    private static Unit noopPickedUpClick() {
        return Unit.INSTANCE;
    }

    /**
     * Shows the slider and the timer, hides the distance and the option icons, and resets the
     * timer color; only the constructor calls it.
     */
    private final void showPickedUpLayout() {
        ActiveOrderViewBinding binding = this.binding;
        binding.pickedClientBtn.setVisibility(0);
        binding.distance.setVisibility(8);
        binding.min.setVisibility(0);
        binding.iconsLayout.setVisibility(8);
        binding.min.setTextColor(ContextCompat.getColor(getContext(), R.color.timerNormal));
    }

    private static final void invokeCancelClick(Function0 dy, View view) {
        dy.invoke();
    }

    private static final void invokeChatClick(Function0 dy, View view) {
        dy.invoke();
    }

    /**
     * Returns the field, which only the constructor assigns; setOnCancelButtonClick attaches its
     * listener to the button instead of storing it here.
     */
    public final Function0<Unit> getOnCancelButtonClick() {
        return this.onCancelButtonClick;
    }

    /**
     * Like the cancel getter, this returns the constructor's no-op default, since setOnChatClick
     * does not store its listener.
     */
    public final Function0<Unit> getOnChatClick() {
        return this.onChatClick;
    }

    public final Function0<Unit> getOnPickedUpClick() {
        return this.onPickedUpClick;
    }

    public final Order getOrder() {
        return this.order;
    }

    /**
     * Replaces any earlier click listener on the cancel button; the clicked View is discarded
     * before the listener runs.
     */
    public final void setOnCancelButtonClick(Function0<Unit> dy) {
        Intrinsics.checkNotNullParameter(dy, "listener");
        this.binding.cancelButton.setOnClickListener(view -> invokeCancelClick(dy, view));
    }

    public final void setOnChatClick(Function0<Unit> dy) {
        Intrinsics.checkNotNullParameter(dy, "listener");
        this.binding.chatBtn.setOnClickListener(view -> invokeChatClick(dy, view));
    }

    /**
     * Only stored; the slide-complete listener reads it through the getter when a slide finishes,
     * so a callback set after construction is the one that runs.
     */
    public final void setOnPickedUpClick(Function0<Unit> dy) {
        Intrinsics.checkNotNullParameter(dy, "<set-?>");
        this.onPickedUpClick = dy;
    }

    /**
     * Passing null hides the card and stops refreshing, but the old texts stay in the child views.
     */
    public final void setOrder(Order order2) {
        ActiveOrderViewBinding binding = this.binding;
        if (order2 != null) {
            DebugUtil.INSTANCE.logInfo("ActiveOrderView", "setOrder " + order2.getOrderId());
            TextView textView = binding.address;
            GeoAddress pickupAddress = order2.getPickupAddress();
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            textView.setText(pickupAddress.formatAddress(context, AppState.INSTANCE.getDriverCity()));
            binding.address.setSelected(true);
            binding.distance.setText(order2.getFormattedDistance());
            binding.clientName.setText(order2.getUser().getFullName());
            CharSequence details = order2.getDetails();
            binding.clientMessage.setVisibility(details.length() == 0 ? View.GONE : View.VISIBLE);
            binding.clientMessage.setText(order2.getDetails());
            String options = order2.getOptions();
            // Each match is a case-sensitive substring test on the options text, and each badge is
            // decided on its own, so one options text can show several badges.
            binding.optLuggage.setVisibility(StringsKt.contains(options, "Bagaje", false) ? View.VISIBLE : View.GONE);
            binding.optVignette.setVisibility(StringsKt.contains(options, "Rovinieta", false) ? View.VISIBLE : View.GONE);
            binding.optAc.setVisibility(StringsKt.contains(options, "A/C", false) ? View.VISIBLE : View.GONE);
            // this.order is assigned only at the end, so here it still holds the previous order or
            // null. When arrivedAt is not positive, the label shows that order's time left until
            // the first refresh 300 ms later.
            updateWaitingTime();
            setVisibility(View.VISIBLE);
            // A loop already running for an earlier order is replaced, so only one refreshes.
            this.handler.removeCallbacks(this.updateRunnable);
            this.handler.postDelayed(this.updateRunnable, 300);
        } else {
            DebugUtil.INSTANCE.logInfo("ActiveOrderView", "setOrder null");
            this.handler.removeCallbacks(this.updateRunnable);
            setVisibility(View.GONE);
        }
        this.order = order2;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The refresh loop ends with the view; setOrder starts it again.
        this.handler.removeCallbacks(this.updateRunnable);
    }

    /**
     * 2 shows the card badge and 4 the corporate one. Other values show neither.
     */
    public final void showPaymentMethod() {
        Order order2 = this.order;
        if (order2 != null) {
            // Both badges are hidden before one is chosen, so the previous order's badge does not
            // linger; nothing changes while order is null.
            this.binding.cardPayment.setVisibility(View.GONE);
            this.binding.corporatePayment.setVisibility(View.GONE);
            int paymentMethod = order2.getPaymentMethod();
            if (paymentMethod != 2) {
                if (paymentMethod == 4) {
                    this.binding.corporatePayment.setVisibility(View.VISIBLE);
                }
            } else {
                this.binding.cardPayment.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * While arrivedAt is positive the label counts up from it as mm:ss. For example, 125 s
     * gives "02:05", and 75 minutes gives "75:00" because minutes are not capped. Otherwise it
     * shows the order's time left and turns the overdue color once secondsLeft is negative.
     */
    public final void updateWaitingTime() {
        AppState appState = AppState.INSTANCE;
        if (appState.getArrivedAt().get() > 0) {
            // The millisecond difference is divided as a long, so it truncates to whole seconds
            // before the minute and second split.
            double currentTimeMillis = (double) ((System.currentTimeMillis() - appState.getArrivedAt().get()) / 1000);
            double d = (double) 60;
            Object[] objArr = new Object[2];
            int i = (int) (currentTimeMillis / d);
            objArr[0] = Integer.valueOf(i);
            objArr[1] = Integer.valueOf((int) (currentTimeMillis - (((double) i) * d)));
            String format = String.format(Locale.US, "%02d:%02d", Arrays.copyOf(objArr, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            this.binding.min.setText(format);
            return;
        }
        TextView textView = this.binding.min;
        Order order2 = this.order;
        // Without an order the label is cleared, and because secondsLeft is then taken as 0, it
        // gets the normal color.
        textView.setText(order2 != null ? order2.getFormattedTimeLeft() : null);
        Order order3 = this.order;
        if ((order3 != null ? order3.getSecondsLeft() : 0) < 0) {
            this.binding.min.setTextColor(ContextCompat.getColor(getContext(), R.color.timerOverdue));
        } else {
            this.binding.min.setTextColor(ContextCompat.getColor(getContext(), R.color.timerNormal));
        }
    }

    public ActiveOrderView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask replaces attributeSet with null and bit 4 replaces the style with 0;
        // the two-argument constructor passes 4.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public ActiveOrderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        ActiveOrderViewBinding inflate = ActiveOrderViewBinding.inflate(LayoutInflater.from(context), this);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        this.onChatClick = new Function0() {
            public final Object invoke() {
                return ActiveOrderView.noopChatClick();
            }
        };
        this.onPickedUpClick = new Function0() {
            public final Object invoke() {
                return ActiveOrderView.noopPickedUpClick();
            }
        };
        this.onCancelButtonClick = new Function0() {
            public final Object invoke() {
                return ActiveOrderView.noopCancelClick();
            }
        };
        this.handler = new Handler(Looper.getMainLooper());
        // Refreshes the waiting time label every 300 ms
        this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateWaitingTime();
                handler.postDelayed(this, 300L);
            }
        };
        SlideToActView slideToActView = this.binding.pickedClientBtn;
        // Captured before the next line overrides the inner color; the touch listener restores
        // these values on release.
        int outerColor = slideToActView.getOuterColor();
        int innerColor = slideToActView.getInnerColor();
        slideToActView.setInnerColor(ContextCompat.getColor(context, R.color.sliderInner));
        slideToActView.setOnTouchListener((view, motionEvent) -> onPickedTouch(slideToActView, context, outerColor, innerColor, view, motionEvent));
        slideToActView.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView view) {
                Intrinsics.checkNotNullParameter(view, "view");
                slideToActView.setText(context.getString(R.string.sliderText));
                slideToActView.setInnerColor(ContextCompat.getColor(context, R.color.sliderInner));
                getOnPickedUpClick().invoke();
                // Resets the slider so it can be slid again.
                binding.pickedClientBtn.resetSlider();
            }
        });
        // Checked only here, so a view built before arrival does not switch to the picked-up
        // layout by itself.
        if (AppState.INSTANCE.getArrivedAt().get() > 0) {
            showPickedUpLayout();
        }
    }

    private static Unit noopChatClick() {
        return Unit.INSTANCE;
    }

    private static Unit noopCancelClick() {
        return Unit.INSTANCE;
    }

    /**
     * Overwrites the distance that setOrder took from the order; the next setOrder replaces it
     * again.
     */
    public final void setRemainingDistance(String str) {
        Intrinsics.checkNotNullParameter(str, "remainingDistance");
        this.binding.distance.setText(str);
    }
}
