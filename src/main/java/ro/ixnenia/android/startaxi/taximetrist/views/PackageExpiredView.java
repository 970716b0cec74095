/*
 * Shows a horizontal row with an info button and a payment button. The constructor inflates the
 * layout and sets both callback fields to no-ops. Each setter attaches the listener it receives
 * directly to its button as a click handler.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import unnamed.PackageExpiredBinding;
import kotlin.Unit;

public final class PackageExpiredView extends LinearLayoutCompat {

	private final PackageExpiredBinding binding;
	private Function0<Unit> onInfoClick;
	private Function0<Unit> onPaymentClick;

	public PackageExpiredView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PackageExpiredView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.binding = PackageExpiredBinding.inflate(LayoutInflater.from(context), this);

		// By default the callbacks are no-ops
		this.onInfoClick = () -> Unit.INSTANCE;
		this.onPaymentClick = () -> Unit.INSTANCE;

		// Set after inflation so the inflated children are laid out side by side.
		setOrientation(HORIZONTAL);
	}

	@Nullable
	public final Function0<Unit> getOnInfoClick() {
		return onInfoClick;
	}

	@Nullable
	public final Function0<Unit> getOnPaymentClick() {
		return onPaymentClick;
	}

	public final void setOnInfoClick(@NotNull Function0<Unit> listener) {
		// Replaces any earlier click handler on infoBtn. Each tap calls the listener, with no
		// guard against repeated taps.
		binding.infoBtn.setOnClickListener(v -> listener.invoke());
	}

	public final void setOnPaymentClick(@NotNull Function0<Unit> listener) {
		// Replaces any earlier click handler on paymentBtn. Unlike the kiosk buttons, it is never
		// disabled between taps.
		binding.paymentBtn.setOnClickListener(v -> listener.invoke());
	}
}
