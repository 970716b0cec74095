/*
 * Holds typed references to the views of the active_ride layout. bind looks up fourteen child
 * views by id in a fixed order and builds the binding only when every lookup finds a view;
 * otherwise it throws a NullPointerException naming the first missing id. inflate inflates the
 * layout into a required parent and binds that parent, so getRoot returns the parent rather than a
 * separate layout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ncorti.slidetoact.SlideToActView;

import ro.ixnenia.android.startaxi.taximetrist.R;

public final class ActiveRideBinding implements ViewBinding {
   /**
    * The view passed to bind; after inflate, this is the caller's parent group.
    */
   private final View rootView;
   /**
    * Every public field is non-null, since the constructor is reached only after all lookups
    * succeed.
    */
   public final TextView addDestination;
   public final TextView address;
   public final FloatingActionButton btnActions;
   public final SlideToActView btnRideComplete;
   public final AppCompatImageView cardPayment;
   public final FloatingActionButton chatBtn;
   public final TextView clientName;
   public final AppCompatImageView corporatePayment;
   public final TextView distance;
   public final TextView min;
   public final AppCompatImageView optAc;
   public final AppCompatImageView optLuggage;
   public final AppCompatImageView optVignette;
   /**
    * Declared as AppCompatTextView, so the view with this id in the layout must be that type or a
    * subclass for the cast in bind to hold.
    */
   public final AppCompatTextView payment;

   /**
    * Private so that instances come only from bind, which guarantees every argument is non-null.
    */
   private ActiveRideBinding(View rootView, TextView addDestination, TextView address, FloatingActionButton btnActions, SlideToActView btnRideComplete, AppCompatImageView cardPayment, FloatingActionButton chatBtn, TextView clientName, AppCompatImageView corporatePayment, TextView distance, TextView min, AppCompatImageView optAc, AppCompatImageView optLuggage, AppCompatImageView optVignette, AppCompatTextView payment) {
      this.rootView = rootView;
      this.addDestination = addDestination;
      this.address = address;
      this.btnActions = btnActions;
      this.btnRideComplete = btnRideComplete;
      this.cardPayment = cardPayment;
      this.chatBtn = chatBtn;
      this.clientName = clientName;
      this.corporatePayment = corporatePayment;
      this.distance = distance;
      this.min = min;
      this.optAc = optAc;
      this.optLuggage = optLuggage;
      this.optVignette = optVignette;
      this.payment = payment;
   }

   @Override
   public View getRoot() {
      return this.rootView;
   }

   /**
    * Each lookup first writes its id into id. When a lookup returns null, the nested checks fall
    * through with id still naming the missing view.
    */
   public static ActiveRideBinding bind(View view) {
      int id = R.id.addDestination;
      // A view found under an id but of a different class fails the cast with ClassCastException,
      // not with the missing-view NullPointerException.
      TextView addDestination = (TextView)ViewBindings.findChildViewById(view, id);
      if (addDestination != null) {
         id = R.id.address;
         TextView address = (TextView)ViewBindings.findChildViewById(view, id);
         if (address != null) {
            id = R.id.btnActions;
            FloatingActionButton btnActions = (FloatingActionButton)ViewBindings.findChildViewById(view, id);
            if (btnActions != null) {
               id = R.id.btnRideComplete;
               SlideToActView btnRideComplete = (SlideToActView)ViewBindings.findChildViewById(view, id);
               if (btnRideComplete != null) {
                  id = R.id.cardPayment;
                  AppCompatImageView cardPayment = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                  if (cardPayment != null) {
                     id = R.id.chatBtn;
                     FloatingActionButton chatBtn = (FloatingActionButton)ViewBindings.findChildViewById(view, id);
                     if (chatBtn != null) {
                        id = R.id.clientName;
                        TextView clientName = (TextView)ViewBindings.findChildViewById(view, id);
                        if (clientName != null) {
                           id = R.id.corporatePayment;
                           AppCompatImageView corporatePayment = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                           if (corporatePayment != null) {
                              id = R.id.distance;
                              TextView distance = (TextView)ViewBindings.findChildViewById(view, id);
                              if (distance != null) {
                                 id = R.id.min;
                                 TextView min = (TextView)ViewBindings.findChildViewById(view, id);
                                 if (min != null) {
                                    id = R.id.optAc;
                                    AppCompatImageView optAc = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                                    if (optAc != null) {
                                       id = R.id.optLuggage;
                                       AppCompatImageView optLuggage = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                                       if (optLuggage != null) {
                                          id = R.id.optVignette;
                                          AppCompatImageView optVignette = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                                          if (optVignette != null) {
                                             id = R.id.payment;
                                             AppCompatTextView payment = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                                             if (payment != null) {
                                                // Reached only when all fourteen lookups succeeded;
                                                // the bound view itself becomes the root.
                                                return new ActiveRideBinding(view, addDestination, address, btnActions, btnRideComplete, cardPayment, chatBtn, clientName, corporatePayment, distance, min, optAc, optLuggage, optVignette, payment);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Example: if addDestination and address exist but btnActions does not, id holds
      // R.id.btnActions and the message ends with its resource name.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * A null parent is rejected before inflating, because the layout is always attached to parent
    * and then bound from it.
    */
   public static ActiveRideBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      if (parent == null) {
         throw new NullPointerException("parent");
      } else {
         // The two-argument inflate attaches the layout to parent, so the new views sit under
         // parent, where bind searches for them.
         inflater.inflate(R.layout.active_ride, parent);
         return bind(parent);
      }
   }
}
