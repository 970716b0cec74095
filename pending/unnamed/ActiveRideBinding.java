package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ncorti.slidetoact.SlideToActView;

/**
 * View binding for the active ride layout. Once bind returns, every field is non-null.
 */
public final class ActiveRideBinding implements ViewBinding {
   /**
    * This is the view passed to bind. After inflate it is the parent, not a layout root.
    */
   private final View rootView;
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
   public final AppCompatTextView payment;

   /**
    * Private, so bind is the only way to create an instance, and it passes only views it has
    * checked.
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
    * Looks up each required child in a fixed order and stops at the first missing one. A child of
    * the wrong type throws ClassCastException at its cast.
    */
   public static ActiveRideBinding bind(View view) {
      // id is updated before each lookup, so after any failed lookup it holds the id of the view
      // that came back null.
      int id = ViewIds.addDestination;
      TextView addDestination = (TextView)ViewFinder.findChildViewById(view, id);
      if (addDestination != null) {
         id = ViewIds.address;
         TextView address = (TextView)ViewFinder.findChildViewById(view, id);
         if (address != null) {
            id = ViewIds.btnActions;
            FloatingActionButton btnActions = (FloatingActionButton)ViewFinder.findChildViewById(view, id);
            if (btnActions != null) {
               id = ViewIds.btnRideComplete;
               SlideToActView btnRideComplete = (SlideToActView)ViewFinder.findChildViewById(view, id);
               if (btnRideComplete != null) {
                  id = ViewIds.cardPayment;
                  AppCompatImageView cardPayment = (AppCompatImageView)ViewFinder.findChildViewById(view, id);
                  if (cardPayment != null) {
                     id = ViewIds.chatBtn;
                     FloatingActionButton chatBtn = (FloatingActionButton)ViewFinder.findChildViewById(view, id);
                     if (chatBtn != null) {
                        id = ViewIds.clientName;
                        TextView clientName = (TextView)ViewFinder.findChildViewById(view, id);
                        if (clientName != null) {
                           id = ViewIds.corporatePayment;
                           AppCompatImageView corporatePayment = (AppCompatImageView)ViewFinder.findChildViewById(view, id);
                           if (corporatePayment != null) {
                              id = ViewIds.distance;
                              TextView distance = (TextView)ViewFinder.findChildViewById(view, id);
                              if (distance != null) {
                                 id = ViewIds.min;
                                 TextView min = (TextView)ViewFinder.findChildViewById(view, id);
                                 if (min != null) {
                                    id = ViewIds.optAc;
                                    AppCompatImageView optAc = (AppCompatImageView)ViewFinder.findChildViewById(view, id);
                                    if (optAc != null) {
                                       id = ViewIds.optLuggage;
                                       AppCompatImageView optLuggage = (AppCompatImageView)ViewFinder.findChildViewById(view, id);
                                       if (optLuggage != null) {
                                          id = ViewIds.optVignette;
                                          AppCompatImageView optVignette = (AppCompatImageView)ViewFinder.findChildViewById(view, id);
                                          if (optVignette != null) {
                                             id = ViewIds.payment;
                                             AppCompatTextView payment = (AppCompatTextView)ViewFinder.findChildViewById(view, id);
                                             if (payment != null) {
                                                // Reached only when all fourteen views were found.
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

      // Names the missing view by its resource name. An id unknown to the resources throws
      // Resources.NotFoundException here instead.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * The layout is inflated into parent and attached to it, and bind then searches parent. That is
    * why a null parent is refused.
    */
   public static ActiveRideBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      if (parent == null) {
         throw new NullPointerException("parent");
      } else {
         inflater.inflate(LayoutIds.activeRide, parent);
         return bind(parent);
      }
   }
}
