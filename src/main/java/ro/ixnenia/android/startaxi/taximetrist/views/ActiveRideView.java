/*
 * Shows the ride in progress as a bar. setOrder hides the bar for null; otherwise it wires the
 * chat button and fills in the client name, distance and time left, plus either the destination
 * address or an add-destination link. The ride-complete slider changes its colors and label while
 * pressed, through a touch listener that does not consume events. After a full slide it calls
 * whatever onRideCompleteClick holds at that moment. The go and search setters attach their
 * callbacks to buttons directly. hideParentBanner hides a view with id banner found through the
 * parent, and it runs on the default go tap and whenever a destination is bound.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ncorti.slidetoact.SlideToActView;

import org.jetbrains.annotations.NotNull;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity;

import unnamed.ActiveRideBinding;
import androidx.core.content.ContextCompat;
import unnamed.DebugUtil;
import kotlin.jvm.functions.Function0;
import androidx.navigation.Navigation;
import unnamed.Order;
import kotlin.Unit;

@SuppressLint("ClickableViewAccessibility")
public final class ActiveRideView extends LinearLayoutCompat {

	/**
	 * Inflated into this view in the constructor; every child except btnGo is reached through it,
	 * and btnGo is looked up by id.
	 */
	private final ActiveRideBinding binding;

	private Function0<Unit> onLaunchClick;

	private Function0<Unit> onSearchClick;

	public ActiveRideView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActiveRideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passing this as the parent attaches the inflated children directly to this
		// LinearLayoutCompat.
		this.binding = ActiveRideBinding.inflate(LayoutInflater.from(context), this);

		setBackgroundResource(R.color.activeRideBackground);

		// Until setOnBtnGoClick is called, tapping btnGo only hides the parent banner, while the
		// onBtnGoClick field keeps its no-op.
		bindDefaultClicks();

		// By default the callbacks are no-ops
		this.onLaunchClick = () -> Unit.INSTANCE;
		this.onSearchClick = () -> Unit.INSTANCE;
		this.onRideCompleteClick = () -> Unit.INSTANCE;
		this.onBtnGoClick = () -> Unit.INSTANCE;

		setBackgroundResource(R.color.activeRideBackground);

		bindDefaultClicks();

		final SlideToActView btnRideComplete = binding.btnRideComplete;
		// Captured before the accent is applied at the next line, so a release restores the
		// slider's own inner color rather than the accent.
		final var outerColor = btnRideComplete.getOuterColor();
		final var innerColor = btnRideComplete.getInnerColor();
		btnRideComplete.setInnerColor(ContextCompat.getColor(context, R.color.rideCompleteAccent));

		// DOWN applies the pressed look and UP or CANCEL restores the captured colors and the
		// normal label; MOVE and other actions change nothing.
		btnRideComplete.setOnTouchListener((view, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN ->
						slideDownListener(btnRideComplete, context, outerColor, innerColor, view, event);
				case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
					btnRideComplete.setOuterColor(outerColor);
					btnRideComplete.setInnerColor(innerColor);
					btnRideComplete.setText(context.getString(R.string.rideComplete));
				}
			}

			// Not consumed, so the slider still handles the touch
			return false;
		});

		// After a full slide, the label and accent are reset and the callback runs. The slider is
		// then reset (resetSlider animates it back), so it can be slid again.
		btnRideComplete.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
			@Override
			public void onSlideComplete(@NotNull SlideToActView view) {
				btnRideComplete.setText(context.getString(R.string.rideComplete));
				btnRideComplete.setInnerColor(ContextCompat.getColor(context, R.color.rideCompleteAccent));
				// The field is read when the slide completes, so a callback set with
				// setOnRideCompleteClick after construction is the one that runs.
				onRideCompleteClick.invoke();
				binding.btnRideComplete.resetSlider();
			}
		});
	}

	/**
	 * Sets the pressed look: accent as the outer color, a transparent inner color and the pressed
	 * label, all undone by the UP/CANCEL branch.
	 */
	private void slideDownListener(@NotNull SlideToActView btnRideComplete,
			Context context,
			int outerColor,
			int innerColor,
			View view,
			MotionEvent event) {
		btnRideComplete.setOuterColor(ContextCompat.getColor(context, R.color.rideCompleteAccent));
		btnRideComplete.setInnerColor(Color.TRANSPARENT);
		btnRideComplete.setText(context.getString(R.string.rideCompletePressed));
	}

	private Function0<Unit> onRideCompleteClick;

	private Function0<Unit> onBtnGoClick;

	private Order order;

	/**
	 * The null check lets a layout without btnGo inflate without failing, in which case no default
	 * click is bound.
	 */
	private void bindDefaultClicks() {
		final View v = findViewById(R.id.btnGo);
		if (v != null) {
			v.setOnClickListener(btnGo -> {
				hideParentBanner();
			});
		}
	}

	@Nullable
	public final Function0<Unit> getOnBtnGoClick() {
		return onBtnGoClick;
	}

	/**
	 * Replaces the default click, so after this call a btnGo tap runs only the listener and no
	 * longer hides the parent banner.
	 */
	public final void setOnBtnGoClick(@NotNull Function0<Unit> listener) {
		final View v = findViewById(R.id.btnGo);
		if (v != null) {
			v.setOnClickListener(btnGo -> {
				listener.invoke();
			});
		}
		onBtnGoClick = listener;
	}

	@NotNull
	public final Function0<Unit> getOnRideCompleteClick() {
		return onRideCompleteClick;
	}

	/**
	 * Only swaps the field; the slide-complete listener reads it on each completed slide.
	 */
	public final void setOnRideCompleteClick(@NotNull Function0<Unit> onRideCompleteClick) {
		this.onRideCompleteClick = onRideCompleteClick;
	}

	@Nullable
	public final Function0<Unit> getOnSearchClick() {
		return onSearchClick;
	}

	/**
	 * Replaces any earlier click listener on btnActions, so only the last callback passed here
	 * runs.
	 */
	public final void setOnSearchClick(@NotNull Function0<Unit> listener) {
		this.onSearchClick = listener;
		binding.btnActions.setOnClickListener(button -> {
			listener.invoke();
		});
	}

	@Nullable
	public final Order getOrder() {
		return order;
	}

	/**
	 * A non-null order routes the chat button to refreshMain with the chat fragment id, shows the
	 * view and binds its fields. Null hides the view and leaves the old texts in place.
	 */
	public final void setOrder(@Nullable Order order) {
		this.order = order;
		if (order != null) {
			setOnChatClick(() -> {
				BaseActivity.Companion.refreshMain(R.id.chatFragment);
				return Unit.INSTANCE;
			});

			setVisibility(View.VISIBLE);
			bindParentBanner(order);
		} else {
			setVisibility(View.GONE);
		}
		this.order = order;
	}

	private void bindParentBanner(@Nullable Order order) {
		final ActiveRideBinding binding = this.binding;

		if (order != null) {
			DebugUtil.INSTANCE.logInfo("ActiveOrderView", "setOrder " + order.getOrderId());

			// Findng the NavController from the clicked view requires a navigation host above it
			// in the hierarchy; Navigation.findNavController throws if none is found.
			binding.addDestination.setOnClickListener(v ->
					Navigation.findNavController(v).navigate(R.id.actionAddDestination));

			binding.btnActions.setVisibility(View.VISIBLE);
			if (order.getDestinationAddress() != null) {
				// Destination set: show the address and the distance
				binding.btnActions.setImageResource(R.drawable.ic_with_destination);
				binding.address.setText(order.getDestinationAddress().formatShortAddress(AppState.INSTANCE.getDriverCity()));
				binding.address.setSelected(true);
				binding.address.setVisibility(View.VISIBLE);
				binding.addDestination.setVisibility(View.GONE);
				// The min row is hidden in both branches, so the time-left text set below is never
				// visible here.
				binding.min.setVisibility(View.GONE);
				binding.distance.setVisibility(TextView.VISIBLE);
				hideParentBanner();
			} else {
				// No destination: offer to add one
				binding.btnActions.setImageResource(R.drawable.ic_without_destination);
				binding.address.setVisibility(View.GONE);
				binding.addDestination.setVisibility(View.VISIBLE);
				binding.min.setVisibility(View.GONE);
				binding.distance.setVisibility(TextView.GONE);
			}
			// Set in both branches, even when distance is hidden; setRemainingDistance later
			// overwrites this text.
			binding.distance.setText(order.getFormattedDistance());
			binding.clientName.setText(order.getUser().getFullName());
			binding.min.setText(order.getFormattedTimeLeft());
			setVisibility(View.VISIBLE);
		} else {
			DebugUtil.INSTANCE.logInfo("ActiveOrderView", "setOrder null");
			setVisibility(View.GONE);
		}
	}

	/**
	 * The parent's findViewById searches the parent's whole subtree, this view included, and hides
	 * only the first match. It does nothing when the parent is not a View or has no banner.
	 */
	private void hideParentBanner() {
		ViewParent p = getParent();
		View parent = (p instanceof View) ? (View) p : null;
		if (parent != null) {
			final View ID_banner = parent.findViewById(R.id.banner);
			if (ID_banner != null) {
				ID_banner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces any earlier chat listener, so repeated setOrder calls keep just one handler.
	 */
	private void setOnChatClick(Function0<Unit> listener) {
		binding.chatBtn.setOnClickListener(chat -> {
			listener.invoke();
		});
	}

	/**
	 * Changes only the text, not visibility, so for an order without a destination the value stays
	 * hidden.
	 */
	public final void setRemainingDistance(@NotNull String remainingDistance) {
		binding.distance.setText(remainingDistance);
	}

}
