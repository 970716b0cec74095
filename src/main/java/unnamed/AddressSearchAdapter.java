/*
 * Shows address search results in a RecyclerView. search cancels any earlier request and clears
 * the list for queries under three characters. Otherwise it asks the places API for matches around
 * the fixed coordinates. A reply with a body replaces the list, refreshes the view and tells the
 * results callback whether anything was found. Tapping a row passes its address to the selection
 * callback. Every read and write of the results list holds the list's own lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController;

public final class AddressSearchAdapter extends RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder> {

    /**
     * Keeps the row binding so binding a position only sets text and a listener, without looking
     * views up again.
     */
    public final class AddressViewHolder extends RecyclerView.ViewHolder {

        private final AddressItemBinding binding;

        public AddressViewHolder(AddressItemBinding addressItemBinding) {
            super(addressItemBinding.getRoot());
            this.binding = addressItemBinding;
        }

        public final AddressItemBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Invoked with the address of the row that was tapped.
     */
    private final Function1<? super GeoAddress, Unit> onItemSelected;

    /**
     * Receives true when the latest reply held at least one address, and false when it held none.
     */
    private final Function1<? super Boolean, Unit> onResultsChanged;

    private final ArrayList<GeoAddress> results;
    private final double latitude;
    private final double longitude;
    // The search in flight, cancelled by the next one so that its late reply is dropped.
    private Call<AddressSearchResponse> pendingCall;

    public AddressSearchAdapter(double latitude, double longitude, Function1<? super GeoAddress, Unit> listener, Function1<? super Boolean, Unit> resultsCallback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.onItemSelected = listener;
        this.onResultsChanged = resultsCallback;
        this.results = new ArrayList<>();
    }

    private static final void onItemClick(AddressSearchAdapter addressSearchAdapter, GeoAddress geoAddress, View view) {
        addressSearchAdapter.onItemSelected.invoke(geoAddress);
    }

    @Override
    public int getItemCount() {
        int size;
        synchronized (this.results) {
            size = this.results.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int position) {
        GeoAddress geoAddress;
        // position comes from RecyclerView and must lie within the current list; reading under the
        // lock keeps a reply from clearing the list mid-read.
        synchronized (this.results) {
            geoAddress = this.results.get(position);
        }
        GeoAddress address = geoAddress;
        AddressItemBinding addressItemBinding = addressViewHolder.getBinding();
        addressItemBinding.name.setText(address.getName());
        addressItemBinding.info.setText(address.getInfo());
        // The listener is replaced on every bind, so a recycled row always reports the address it
        // currently shows.
        addressItemBinding.getRoot().setOnClickListener((view) -> {
            onItemClick(this, address, view);
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AddressItemBinding addressItemBinding = AddressItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new AddressViewHolder(addressItemBinding);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void clearResults() {
        synchronized (this.results) {
            this.results.clear();
            // Clearing does not invoke onResultsChanged, so shortening a query below three
            // characters empties the list without notifying the results callback.
            notifyDataSetChanged();
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void search(String query) {
        // Cancelling comes first, so even a short query stops the previous request; Retrofit then
        // reports the cancelled call through onFailure, and its results never reach the list.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        // For example "ab" clears the list and sends nothing, while "abc" starts a request.
        if (query.length() < 3) {
            clearResults();
            return;
        }
        pendingCall = ApiController.INSTANCE.getPlacesApi().searchAddresses(this.latitude, this.longitude, query, "ro");
        pendingCall.enqueue(new Callback<AddressSearchResponse>() {
            @Override
            public void onFailure(Call<AddressSearchResponse> apiCall, Throwable t) {
                // failures leave the current results unchanged
            }

            @Override
            public void onResponse(Call<AddressSearchResponse> apiCall, Response<AddressSearchResponse> apiResponse) {
                // Retrofit gives a null body for unsuccessful HTTP replies, which therefore leave
                // the list unchanged, like a failure.
                AddressSearchResponse body = apiResponse.body();
                if (body != null) {
                    synchronized (results) {
                        results.clear();
                        results.addAll(body.getAddresses());
                        notifyDataSetChanged();
                        // An empty address list reports false; any match reports true.
                        onResultsChanged.invoke(!results.isEmpty());
                    }
                }
            }
        });
    }
}
