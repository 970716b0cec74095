package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ro.ixnenia.android.startaxi.taximetrist.R;

/**
 * The stops of the add-destination screen, in ride order. A row is tapped to pick its place
 * again, removed with its button, and dragged (by its handle or after a long press) to reorder.
 * New stops are appended by addStop, which asks for the place of the next index; at most
 * MAX_PLACES can be added.
 */
public final class PlacesDragAdapter extends RecyclerView.Adapter<PlacesDragAdapter.PlaceViewHolder> {

    /** The most stops addStop and setPlace let the list grow to. */
    public static final int MAX_PLACES = 4;

    public static final class PlaceViewHolder extends RecyclerView.ViewHolder {

        private final DestPlaceItemBinding binding;

        public PlaceViewHolder(DestPlaceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final DestPlaceItemBinding getBinding() {
            return this.binding;
        }
    }

    /** Told the number of stops after every change of that number. */
    private final Function1<? super Integer, Unit> onCountChanged;

    /** Told the index whose place is to be picked: a tapped row, or the next index from addStop. */
    private final Function1<? super Integer, Unit> onPlaceClick;

    private final ArrayList<GeoAddress> places = new ArrayList<>();

    private final ItemTouchHelper touchHelper;

    /**
     * Attaches itself to the list, with a vertical layout manager when the list has none, and
     * makes its rows draggable.
     */
    public PlacesDragAdapter(RecyclerView list, Function1<? super Integer, Unit> onCountChanged,
                             Function1<? super Integer, Unit> onPlaceClick) {
        this.onCountChanged = onCountChanged;
        this.onPlaceClick = onPlaceClick;
        this.touchHelper = new ItemTouchHelper(new DragCallback());
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        }
        list.setAdapter(this);
        this.touchHelper.attachToRecyclerView(list);
    }

    /**
     * Replaces the stops with a copy of the given ones (all of them, even past MAX_PLACES).
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public final void setPlaces(List<? extends GeoAddress> list) {
        this.places.clear();
        this.places.addAll(list);
        notifyDataSetChanged();
        reportCount();
    }

    /**
     * A copy of the stops in their current order.
     */
    public final List<GeoAddress> getPlaces() {
        return new ArrayList<>(this.places);
    }

    /**
     * Asks for the place of a new stop at the end of the list; nothing is added until setPlace
     * receives it. Does nothing once MAX_PLACES stops are listed.
     */
    public final void addStop() {
        if (this.places.size() < MAX_PLACES && this.onPlaceClick != null) {
            this.onPlaceClick.invoke(this.places.size());
        }
    }

    /**
     * Sets the place of a listed stop, or appends it when the index is the one just past the end
     * (as addStop asks for) and fewer than MAX_PLACES are listed. Any other index is ignored.
     */
    public final void setPlace(int index, GeoAddress place) {
        if (place == null || index < 0) {
            return;
        }
        if (index < this.places.size()) {
            this.places.set(index, place);
            notifyItemChanged(index);
        } else if (index == this.places.size() && index < MAX_PLACES) {
            this.places.add(place);
            notifyItemInserted(index);
            reportCount();
        }
    }

    /**
     * Removes the stop at the index; the rows after it are renumbered.
     */
    public final void removePlace(int index) {
        if (index < 0 || index >= this.places.size()) {
            return;
        }
        this.places.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, this.places.size() - index);
        reportCount();
    }

    /**
     * Moves the stop at from to to, shifting the ones between.
     */
    public final void movePlace(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= this.places.size() || to >= this.places.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(this.places, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(this.places, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    private void reportCount() {
        if (this.onCountChanged != null) {
            this.onCountChanged.invoke(this.places.size());
        }
    }

    @Override
    public int getItemCount() {
        return this.places.size();
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DestPlaceItemBinding binding = DestPlaceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        PlaceViewHolder holder = new PlaceViewHolder(binding);
        // The listeners read the holder's position when they fire, so a row moved by a drag (and
        // not bound again) still reports the index it shows now.
        binding.getRoot().setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && this.onPlaceClick != null) {
                this.onPlaceClick.invoke(position);
            }
        });
        binding.btnRemove.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                removePlace(position);
            }
        });
        binding.dragHandle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                this.touchHelper.startDrag(holder);
                return true;
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        DestPlaceItemBinding binding = holder.getBinding();
        GeoAddress place = this.places.get(position);
        binding.number.setText(binding.getRoot().getContext().getString(R.string.dest_stop_number, position + 1));
        binding.name.setText(place.getLabel(Locale.getDefault().getLanguage()));
    }

    /** Vertical drags only; no swipe. */
    private final class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false;
            }
            movePlace(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * Once a drag ends, every row is bound again so the numbers follow the new order. Posted,
         * because this also runs while the list lays out (a row detached) when notifying throws.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            recyclerView.post(() -> notifyItemRangeChanged(0, getItemCount()));
        }
    }
}
