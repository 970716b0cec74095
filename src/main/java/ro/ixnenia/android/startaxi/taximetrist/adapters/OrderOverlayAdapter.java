/*
 * Feeds orders into overlay rows whose root view takes the whole Order through setOrder and does
 * its own drawing. Unlike the list adapter, no click listener or per-order colors are handled
 * here.
 */
package ro.ixnenia.android.startaxi.taximetrist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.Order;
import unnamed.OrderOverlayItemBinding;

public final class OrderOverlayAdapter extends AbsOrderAdapter<OrderOverlayAdapter.OverlayViewHolder> {
    public OrderOverlayAdapter(Context context, int maxRecyclerViewDisplay) {
        super(context, maxRecyclerViewDisplay);
    }

    public final class OverlayViewHolder extends RecyclerView.ViewHolder {
        public OverlayViewHolder(OrderOverlayItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private final OrderOverlayItemBinding binding;

        public OrderOverlayItemBinding getBinding() {
            return binding;
        }
    }

    @Override
    public void onBindViewHolder(OverlayViewHolder holder, int position) {
        holder.getBinding().getRoot().setOrder(getOrders().get(position));
    }

    @Override
    public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new OverlayViewHolder(OrderOverlayItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
