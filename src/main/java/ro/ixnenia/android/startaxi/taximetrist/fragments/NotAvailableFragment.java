package ro.ixnenia.android.startaxi.taximetrist.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import ro.ixnenia.android.startaxi.taximetrist.AppState;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.views.LifecycleRecyclerView;
import ro.ixnenia.android.startaxi.taximetrist.views.PackageExpiredView;

import unnamed.FragmentNotAvailableBinding;
import unnamed.GeoAddress;
import unnamed.ViewBindingLazy;

/**
 * Map screen showing the queues and the package-expired panel. It also starts a route to any
 * points left by AddDestinationFragment.
 */
public final class NotAvailableFragment extends NavigationMapFragment<FragmentNotAvailableBinding> {

    private final Lazy<FragmentNotAvailableBinding> binding = new ViewBindingLazy<FragmentNotAvailableBinding>(FragmentNotAvailableBinding.class, this);

    private final Observer<Long> packageExpiredObserver = new Observer() {
        @Override
        public final void onChanged(Object obj) {
            // The observed value itself is ignored; only AppState's session-expiry flag decides
            // what is shown.
            NotAvailableFragment.packageExpiredObserver$lambda$0(NotAvailableFragment.this, ((Long) obj).longValue());
        }
    };

    public NotAvailableFragment() throws NoSuchMethodException {
    }

    /**
     * Shows the package-expired view while the session is expired and hides it otherwise.
     *
     * @param notAvailableFragment the fragment whose view is updated
     * @param j                    the observed value
     */
    private static final void packageExpiredObserver$lambda$0(NotAvailableFragment notAvailableFragment, long j) {
        if (AppState.INSTANCE.isSessionExpired()) {
            FragmentNotAvailableBinding binding = notAvailableFragment.getBinding();
            View packageExpired = binding != null ? binding.packageExpired : null;
            if (packageExpired != null) {
                packageExpired.setVisibility(0);
            }
            // The zones are emptied on every expiry change while expired, even when the binding is
            // already null.
            AppState.INSTANCE.setZones(new ArrayList());
        } else {
            FragmentNotAvailableBinding binding2 = notAvailableFragment.getBinding();
            View packageExpired2 = binding2 != null ? binding2.packageExpired : null;
            if (packageExpired2 != null) {
                // 8 is View.GONE, so the hidden panel takes no space.
                packageExpired2.setVisibility(8);
            }
        }
    }

    private static final Unit onViewCreated$lambda$1$lambda$0(NotAvailableFragment notAvailableFragment) {
        notAvailableFragment.navigateMainTab(R.id.paymentFragment);
        return Unit.INSTANCE;
    }

    private static final Unit onViewCreated$lambda$2(NotAvailableFragment notAvailableFragment) {
        notAvailableFragment.navigateMainTab(R.id.paymentInfoFragment);
        return Unit.INSTANCE;
    }

    /**
     * Override the getBinding method to return the binding delegate value.
     *
     * @return The binding delegate value.
     */
    @Override
    public FragmentNotAvailableBinding getBinding() {
        return (FragmentNotAvailableBinding) this.binding.getValue();
    }

    /**
     * Called when the view is created.
     *
     * @param view The view that was created.
     * @param bundle The saved instance state bundle.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, bundle);

        FragmentNotAvailableBinding binding = getBinding();
        if (binding != null) {
            binding.startNav.setVisibility(View.VISIBLE);

            PackageExpiredView packageExpiredView = binding.packageExpired;
            packageExpiredView.setOnPaymentClick(() -> NotAvailableFragment.onViewCreated$lambda$1$lambda$0(NotAvailableFragment.this));
            packageExpiredView.setOnInfoClick(() -> NotAvailableFragment.onViewCreated$lambda$2(NotAvailableFragment.this));

            LifecycleRecyclerView queues = binding.queues;
            Intrinsics.checkNotNullExpressionValue(queues, "queues");
            setupQueues(queues);
        }

        // The observer fires on every expiry change and reads the binding each time, so it copes
        // with a null binding.
        AppState.INSTANCE.getExpiry().observe(getViewLifecycleOwner(), this.packageExpiredObserver);

    }

    /**
     * Override method to handle when map is ready.
     */
    @Override
    public void onMapReady() {
        super.onMapReady();

        // Shared points
        LinkedList<GeoAddress> sharedPoints = AddDestinationFragment.companion.getSharedPoints();

        // A route is started only if the fragment is ready and points exist. The route gets a
        // copy, since the shared list is cleared below.
        if (isFragmentReady() && !sharedPoints.isEmpty()) {
            getNavigation().startRoute(new ArrayList<>(sharedPoints));
        }

        // Clear shared points
        AddDestinationFragment.companion.clearSharedPoints();
    }
}
