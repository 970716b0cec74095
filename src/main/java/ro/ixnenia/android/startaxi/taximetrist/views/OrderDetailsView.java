/*
 * Fills a vertical summary of an order from an Order: pickup address, client, distance, message,
 * destination, option badges and payment badges. The pickup address format depends on showDetails
 * as it stands when setOrder runs.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import ro.ixnenia.android.startaxi.taximetrist.AppState;

import unnamed.Order;
import unnamed.OrderDetailsBinding;

public final class OrderDetailsView extends LinearLayoutCompat {
	private final OrderDetailsBinding binding;

	private Order order;
	/**
	 * Starts true and is read only inside setOrder, so a change applies only from the next
	 * setOrder call.
	 */
	private boolean showDetails;
	public OrderDetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public OrderDetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.binding = OrderDetailsBinding.inflate(LayoutInflater.from(context), this);

		showDetails = true;

		setOrientation(VERTICAL);
	}

	@Nullable
	public final Order getOrder() {
		return order;
	}

	public final boolean getShowDetails() {
		return showDetails;
	}

	/**
	 * Null stores null but leaves the previously bound texts and badges on screen.
	 */
	public final void setOrder(@Nullable Order order) {
		if (order != null) {
			final OrderDetailsBinding binding = this.binding;

			var it = order;

			// With showDetails the full address, which also needs a context, is shown; otherwise
			// the short form, both relative to the driver's city.
			binding.address.setText(showDetails
					? it.getPickupAddress().formatAddress(getContext(), AppState.INSTANCE.getDriverCity())
					: it.getPickupAddress().formatShortAddress(AppState.INSTANCE.getDriverCity()));
			binding.address.setSelected(true);

			binding.corporatePayment.setVisibility(it.isCardPaymentAllowed() ? View.VISIBLE : View.GONE);

			binding.distance.setText(it.getFormattedDistance());

			binding.clientName.setText(it.getUser().getFullName());

			// Details must be non-null, since length is called on them. An empty string hides both
			// the message and its icon.
			binding.clientMessage.setVisibility(it.getDetails().length() == 0 ? View.GONE : View.VISIBLE);
			binding.clientMessage.setText(it.getDetails());

			binding.icMsg.setVisibility(it.getDetails().length() == 0 ? View.GONE : View.VISIBLE);

			// Show destination if available
			final var destination = it.getDestinationAddress();
			if (destination != null) {
				binding.destination.setText(destination.formatShortAddress(AppState.INSTANCE.getDriverCity()));
				binding.destination.setVisibility(View.VISIBLE);
				binding.icDestination.setVisibility(View.VISIBLE);
			} else {
				binding.destination.setVisibility(View.GONE);
				binding.icDestination.setVisibility(View.GONE);
			}

			// Plain case-sensitive substring checks, so an options string such as "A/C" shows
			// optAc and hides the other two badges.
			final String options = it.getOptions();
			binding.optLuggage.setVisibility(options.contains("Bagaje") ? View.VISIBLE : View.GONE);
			binding.optVignette.setVisibility(options.contains("Rovinieta") ? View.VISIBLE : View.GONE);
			binding.optAc.setVisibility(options.contains("A/C") ? View.VISIBLE : View.GONE);

			// Reset first so a view reused for another order does not keep a card badge from the
			// previous one.
			binding.cardPayment.setVisibility(View.GONE);
			// When the method is hidden, no badge comes from it, but corporatePayment may still
			// show because of isCardPaymentAllowed.
			if (!it.isHidePaymentMethod()) {
				// Only methods 2 and 4 show a badge; the corporate one may already show from the
				// card-payment permission above.
				switch (it.getPaymentMethod()) {
					case 2:
						binding.cardPayment.setVisibility(View.VISIBLE);
						break;
					case 4:
						binding.corporatePayment.setVisibility(View.VISIBLE);
						break;
				}
			}

		}
		this.order = order;
	}

	/**
	 * Does not rebind the current order; call setOrder again to see the other address format.
	 */
	public final void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}
}
