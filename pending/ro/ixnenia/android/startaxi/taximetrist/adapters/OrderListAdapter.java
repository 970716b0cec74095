/*
 * Binds each order in the adapter's list to an inflated list row showing its address, distance and
 * an optional corporate-payment view, and routes a click on the row to the listener given to the
 * constructor. Each holder keeps the background and address text colors its layout had when
 * inflated. Binding then restores those colors whenever an order carries no color of its own.
 */
package ro.ixnenia.android.startaxi.taximetrist.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.Haptics;
import unnamed.Order;
import unnamed.OrderListItemBinding;
import unnamed.SingleArgFunction;
import unnamed.UnitResult;

public final class OrderListAdapter extends AbsOrderAdapter<OrderListAdapter.OrderViewHolder> {
    @SuppressWarnings("unchecked")
    public OrderListAdapter(Context context,
                            int maxRecyclerViewDisplay,
                            SingleArgFunction<? super Order, UnitResult> itemClickListener
    ) {
        super(context, maxRecyclerViewDisplay);
        // The listener accepts Order or a supertype, so calling it with an Order fits its
        // signature; the cast only narrows the declared type so it can be stored in this field.
        this.itemClickListener = (SingleArgFunction<Order, UnitResult>) itemClickListener;
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {
        public OrderViewHolder(OrderListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Read in the constructor, before any bind has touched the row, so these hold the
            // inflated layout's values and not a previous order's colors.
            this.background = binding.getRoot().getBackground();
            this.textColors = binding.address.getTextColors();
        }

        private final OrderListItemBinding binding;
        // The layout's own colors, restored for an order that sets none.
        private final Drawable background;
        private final ColorStateList textColors;

        public OrderListItemBinding getBinding() {
            return binding;
        }
    }

    private final SingleArgFunction<Order, UnitResult> itemClickListener;

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Positions index straight into getOrders(), so the list must be the one the adapter
        // reports its size from.
        Order item = (Order) getOrders().get(position);
        final OrderListItemBinding binding = holder.getBinding();
        binding.address.setText(
                item.getAddress().format(getContext().getResources(), false)
        );
        binding.distance.setText(item.getDistance());
        // A payment type equal to 4 shows the view; any other value uses GONE, so the view takes
        // no space in the row.
        binding.corporatePayment.setVisibility(
                item.getPaymentType() == 4 ? View.VISIBLE : View.GONE
        );
        // Set again on every bind so a recycled row hands the click the order it now shows, not
        // the one it showed before.
        binding.getRoot().setOnClickListener(view -> notifyItemClick(item));
        String backgroundColor = item.getBackgroundColor();
        // A null color restores the layout's, so a recycled row drops an earlier order's color. A
        // malformed color string makes Color.parseColor throw.
        if(backgroundColor != null) {
            binding.getRoot().setBackgroundColor(Color.parseColor(backgroundColor));
        } else {
            binding.getRoot().setBackground(holder.background);
        }
        String textColor = item.getTextColor();
        if(textColor != null) {
            binding.address.setTextColor(Color.parseColor(textColor));
        } else {
            binding.address.setTextColor(holder.textColors);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new OrderViewHolder(OrderListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Vibrates through Haptics first, then passes the tapped order to the click listener.
     */
    private void notifyItemClick(final Order item) {
        Haptics.INSTANCE.vibrate(25L);
        itemClickListener.invoke(item);
    }
}
