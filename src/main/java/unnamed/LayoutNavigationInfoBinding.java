/*
 * Binds layout_navigation_info, whose views are inflated directly into a parent that then serves
 * as the root. bind finds the stop button, the city, address and distance labels, and the
 * nav_start container by id in that order. The nested checks continue only while each lookup
 * succeeds, and any miss falls through to a NullPointerException naming the id that failed. The
 * class carries no nullability annotations, but inflate rejects a null parent explicitly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.ixnenia.android.startaxi.taximetrist.R;

public final class LayoutNavigationInfoBinding implements ViewBinding {
    private final View rootView;
    public final MaterialButton btnStopNav;
    public final TextView city;
    public final TextView currentAddress;
    public final TextView kmAway;
    public final LinearLayoutCompat navStart;

    private LayoutNavigationInfoBinding(View rootView, MaterialButton btnStopNav, TextView city, TextView currentAddress, TextView kmAway, LinearLayoutCompat navStart) {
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

    public static LayoutNavigationInfoBinding bind(View rootView) {
        // id is reassigned before each lookup, so when the nesting falls through it still holds
        // the id that was not found.
        int id = R.id.btn_stop_nav;
        MaterialButton btnStopNav = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
        TextView currentAddress;
        if (btnStopNav != null) {
            id = R.id.city;
            TextView city = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (city != null) {
                id = R.id.current_address;
                currentAddress = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (currentAddress != null) {
                    id = R.id.km_away;
                    TextView kmAway = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (kmAway != null) {
                        id = R.id.nav_start;
                        LinearLayoutCompat navStart = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id);
                        // The constructor is reached only when all five views exist; every other
                        // path ends at the throw below.
                        if (navStart != null)
                            return new LayoutNavigationInfoBinding(rootView, btnStopNav, city, currentAddress, kmAway, navStart);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
    }

    public static LayoutNavigationInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Checked up front because both inflating into parent and binding it need it; the
        // exception message is just "parent".
        if (parent == null)
            throw new NullPointerException("parent");
        // With a non-null parent and no attach flag, the views are attached to parent, and bind
        // then searches parent for them.
        inflater.inflate(R.layout.layout_navigation_info, parent);
        return bind(parent);
    }
}
