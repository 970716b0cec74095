package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;

public final class NavStartBinding implements ViewBinding {
    private final View rootView;
    public final MaterialButton btnStopNav;
    public final TextView city;
    public final TextView currentAddress;
    public final TextView kmAway;
    public final LinearLayoutCompat navStart;

    private NavStartBinding(View rootView, MaterialButton btnStopNav, TextView city, TextView currentAddress, TextView kmAway, LinearLayoutCompat navStart) {
        this.rootView = rootView;
        this.btnStopNav = btnStopNav;
        this.city = city;
        this.currentAddress = currentAddress;
        this.kmAway = kmAway;
        this.navStart = navStart;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static NavStartBinding bind(View rootView) {
        int i = ViewIds.btn_stop_nav;
        MaterialButton btnStopNav = (MaterialButton)ViewFinder.findViewById(rootView, i);
        TextView currentAddress;
        if (btnStopNav != null) {
            i = ViewIds.city;
            TextView city = (TextView)ViewFinder.findViewById(rootView, i);
            if (city != null) {
                i = ViewIds.current_address;
                currentAddress = (TextView)ViewFinder.findViewById(rootView, i);
                if (currentAddress != null) {
                    i = ViewIds.km_away;
                    TextView kmAway = (TextView)ViewFinder.findViewById(rootView, i);
                    if (kmAway != null) {
                        i = ViewIds.nav_start;
                        LinearLayoutCompat navStart = (LinearLayoutCompat)ViewFinder.findViewById(rootView, i);
                        if (navStart != null)
                            return new NavStartBinding(rootView, btnStopNav, city, currentAddress, kmAway, navStart);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
    }

    public static NavStartBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null)
            throw new NullPointerException("parent");
        inflater.inflate(LayoutIds.nav_start, parent);
        return bind(parent);
    }
}
