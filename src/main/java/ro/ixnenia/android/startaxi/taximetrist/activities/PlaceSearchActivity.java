/*
 * Lets the user search for an address near a given location, by typing or by voice, and hands the
 * chosen place back to the caller. Callers launch it through the companion's contract with a
 * (position, location) pair. createIntent packs these as lat, lng and pos extras, and onCreate
 * reads them back and builds the adapter with the coordinates. When the adapter reports a pick,
 * returnResult sends the place with the same pos, which parseResult turns back into a pair. Query
 * text changes feed the adapter, and voice results are written into the query so they search the
 * same way. A static flag is true between onStart and onStop, and onStop finishes the screen
 * unless speech recognition covers it.
 */
package ro.ixnenia.android.startaxi.taximetrist.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import ro.ixnenia.android.startaxi.taximetrist.R;
import unnamed.AddressSearchAdapter;
import unnamed.FileLogger;
import unnamed.GeoAddress;
import unnamed.PlaceSearchBinding;
import unnamed.SearchWatcher;

public final class PlaceSearchActivity extends AppCompatActivity {
   public static final PlaceSearchActivity.Companion Companion = new PlaceSearchActivity.Companion(null);
   public static final AtomicBoolean running = new AtomicBoolean(false);
   /**
    * createIntent needs a non-null location in the pair's second slot. parseResult ignores the
    * result code and returns null unless both a place and a non-negative pos are present. For
    * example, pos 2 with a place gives Pair(2, place), while a cancelled result carries no intent
    * and gives null.
    */
   private static final ActivityResultContract<Pair<Integer, Location>, Pair<Integer, GeoAddress>> contract = new ActivityResultContract<Pair<Integer, Location>, Pair<Integer, GeoAddress>>() {
      @Override
      public Intent createIntent(Context context, Pair<Integer, Location> point) {
         Intent intent = new Intent(context, PlaceSearchActivity.class).putExtra("lat", point.getSecond().getLatitude())
                 .putExtra("lng", point.getSecond().getLongitude()).putExtra("pos", point.getFirst().intValue())
                 .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         return intent;
      }

      @Override
      public Pair<Integer, GeoAddress> parseResult(int resultCode, Intent intent) {
         if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
               GeoAddress place;
               // From API 33 the typed getParcelable overload is used; older platforms only have
               // the untyped one.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                  place = extras.getParcelable("place", GeoAddress.class);
               } else {
                  place = extras.getParcelable("place");
               }
               // A missing pos defaults to -1, which the check below rejects.
               int pos = extras.getInt("pos", -1);
               if (place != null && pos >= 0) {
                  return new Pair<>(pos, place);
               }
            }
         }
         return null;
      }
   };
   /**
    * Started in onStart and stopped in onStop; it stays null if onCreate returned early, hence the
    * null checks there.
    */
   private SearchWatcher inputWatcher;
   private AddressSearchAdapter searchAdapter;
   private ActivityResultLauncher<Intent> speechLauncher;
   /**
    * True while the speech recognizer is open over this screen, which must then outlive onStop.
    */
   private boolean listening;
   /**
    * Inflation is deferred to the first getBinding call, when the activity's layout inflater is
    * usable.
    */
   private final Lazy<PlaceSearchBinding> binding;
   /**
    * Echoed back unchanged in the result so the caller knows which slot the place belongs to; -1
    * when the launch carried no pos.
    */
   private int selectedPos;
   /**
    * Wait in milliseconds, 2000, before the follow-up check after launching speech input.
    */
   private final long delayMillis;

   public PlaceSearchActivity() {
      binding = LazyKt.lazy(() -> inflateBinding(this));
      selectedPos = -1;
      delayMillis = 2000L;
   }

   private static final PlaceSearchBinding inflateBinding(PlaceSearchActivity activity) {
      return PlaceSearchBinding.inflate(activity.getLayoutInflater());
   }

   /**
    * Used when the search view is closed: hides the empty-state message and icon and empties the
    * adapter.
    */
   private final void resetResults() {
      getBinding().noResultsMessage.setVisibility(View.GONE);
      getBinding().icon.setVisibility(View.GONE);
      searchAdapter.clearResults();
   }

   private final PlaceSearchBinding getBinding() {
      return binding.getValue();
   }

   private final void registerSpeechLauncher() {
      // registerForActivityResult must run before the activity reaches STARTED, which is why it is
      // called from onCreate.
      speechLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSpeechResult(this, result));
   }

   /**
    * Clears listening first so the next onStop may finish the screen again. On success the first
    * entry of the recognizer's result list is written into the query, which triggers a search
    * through the query listener. Any other outcome shows the speech error toast.
    */
   private static final void onSpeechResult(PlaceSearchActivity activity, ActivityResult result) {
      activity.listening = false;
      if (result.getResultCode() == RESULT_OK && result.getData() != null) {
         Intent intent = result.getData();
         ArrayList<String> results;
         String text;
         if (intent != null
                 && (results = intent.getStringArrayListExtra("android.speech.extra.RESULTS")) != null) {
            text = results.get(0);
         } else {
            text = null;
         }
         if (text != null) {
            activity.getBinding().input.setQuery(text, false);
         }
      } else {
         Toast.makeText(activity, activity.getString(R.string.speechError), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * True when at least one installed activity handles the recognize-speech action.
    */
   private final boolean isSpeechAvailable() {
      List<ResolveInfo> list = getPackageManager()
              .queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), PackageManager.MATCH_DEFAULT_ONLY);
      return !list.isEmpty();
   }

   /**
    * NEW_TASK with CLEAR_TOP brings MainActivity forward and drops activities above it; finishing
    * without setResult leaves the default cancelled result.
    */
   private final void goToMain() {
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
   }

   /**
    * Returns Unit because the adapter takes it as a Kotlin Function1.
    */
   private static final Unit onPlacePicked(PlaceSearchActivity activity, GeoAddress place) {
      activity.returnResult(place);
      return Unit.INSTANCE;
   }

   /**
    * With no results the message and icon are shown; with results both are hidden.
    */
   private static final Unit onResultsVisibilityChanged(PlaceSearchActivity activity, boolean hasResults) {
      if (!hasResults) {
         activity.getBinding().noResultsMessage.setVisibility(View.VISIBLE);
         activity.getBinding().icon.setVisibility(View.VISIBLE);
      } else {
         activity.getBinding().noResultsMessage.setVisibility(View.GONE);
         activity.getBinding().icon.setVisibility(View.GONE);
      }
      return Unit.INSTANCE;
   }

   /**
    * Returning false lets the SearchView carry out its default close handling after the results
    * are reset.
    */
   private static final boolean onSearchClosed(PlaceSearchActivity activity) {
      activity.resetResults();
      return false;
   }

   private static final void onBackClicked(PlaceSearchActivity activity, View view) {
      activity.goToMain();
   }

   private static final void onMicClicked(PlaceSearchActivity activity, View view) {
      activity.startVoiceInput();
   }

   /**
    * A null place reports RESULT_CANCELED. Otherwise the place and selectedPos go back with
    * RESULT_OK. The screen finishes in both cases.
    */
   private final void returnResult(GeoAddress place) {
      if (place != null) {
         setResult(RESULT_OK, new Intent().putExtra("place", place).putExtra("pos", selectedPos));
      } else {
         setResult(RESULT_CANCELED);
      }
      finish();
   }

   /**
    * listening is set before launching because the recognizer covering the screen triggers onStop,
    * which would otherwise finish this activity. If no recognizer is installed or launch throws,
    * the speech error toast is shown instead.
    */
   private final void startVoiceInput() {
      if (isSpeechAvailable()) {
         Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
         intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
         intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toLanguageTag());
         intent.putExtra("android.speech.extra.PROMPT", getString(R.string.speechPrompt));
         try {
            listening = true;
            speechLauncher.launch(intent);
            // After delayMillis on the main thread, speech availability is queried again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> onVoiceInputDelay(this), delayMillis);
            return;
         } catch (Exception e) {
            // falls through to the error toast
         }
      }
      Toast.makeText(this, getString(R.string.speechError), Toast.LENGTH_SHORT).show();
   }

   private static final void onVoiceInputDelay(PlaceSearchActivity activity) {
      activity.recheckSpeechAvailability();
   }

   private final void recheckSpeechAvailability() {
      isSpeechAvailable();
   }

   /**
    * Handles results delivered under request code 100 by copying the first recognized text into
    * the query.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
         ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
         if (results != null) {
            getBinding().input.setQuery(results.get(0), false);
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FileLogger.INSTANCE.logError("XXX", "PlaceSearchActivity");
      // Forces the lazy binding to inflate before its root is set as content.
      getBinding();
      setContentView(getBinding().getRoot());
      // Missing extras make lat, and lng below, default to 0.0.
      BaseBundle extras = getIntent().getExtras();
      double lat;
      if (extras != null) {
         lat = extras.getDouble("lat", 0.0);
      } else {
         lat = 0.0;
      }
      BaseBundle lngExtras = getIntent().getExtras();
      double lng;
      if (lngExtras != null) {
         lng = lngExtras.getDouble("lng", 0.0);
      } else {
         lng = 0.0;
      }
      // Either coordinate exactly 0.0, including a missing extra, cancels immediately and skips
      // all setup. For example, lat 44.43 with lng 0.0 returns RESULT_CANCELED.
      if (lat == 0.0 || lng == 0.0) {
         returnResult(null);
         return;
      }
      BaseBundle posExtras = getIntent().getExtras();
      selectedPos = posExtras != null ? posExtras.getInt("pos", -1) : -1;
      EdgeToEdge.enable(this);
      // The callbacks are wrapped as Kotlin functions so the adapter can report a picked place and
      // whether it has any results.
      Function1<GeoAddress, Unit> onPick = place -> onPlacePicked(this, place);
      Function1<Boolean, Unit> onResults = hasResults -> onResultsVisibilityChanged(this, hasResults);
      searchAdapter = new AddressSearchAdapter(lat, lng, onPick, onResults);
      getBinding().input.setFocusableInTouchMode(true);
      getBinding().input.requestFocus();
      RecyclerView results = getBinding().results;
      results.setAdapter(searchAdapter);
      // Every text change, including the programmatic setQuery from voice input, is passed to
      // adapter.search. Submit returns false so the SearchView's default handling runs.
      getBinding().input.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         @Override
         public boolean onQueryTextChange(String newText) {
            if (newText != null) {
               searchAdapter.search(newText);
               return true;
            }
            return false;
         }

         @Override
         public boolean onQueryTextSubmit(String query) {
            return false;
         }
      });
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getBinding().input.setOnCloseListener(() -> onSearchClosed(this));
      RecyclerView resultsList = getBinding().results;
      resultsList.setAdapter(searchAdapter);
      // Results are shown as a vertical list with a divider between rows.
      getBinding().results.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
      getBinding().results.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
      getBinding().btnBack.setOnClickListener(view -> onBackClicked(this, view));
      ((EditText) getBinding().input.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(Color.parseColor("#AFAFAF"));
      // The toolbar's navigation button starts voice input.
      toolbar.findViewById(R.id.navigation_button).setOnClickListener(view -> onMicClicked(this, view));
      registerSpeechLauncher();
      SearchView input = getBinding().input;
      inputWatcher = new SearchWatcher(input);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.place_search_menu, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // The actionConfirm menu item also starts voice input; other items go to the default
      // handling.
      if (item.getItemId() == R.id.actionConfirm) {
         startVoiceInput();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }
      return handled;
   }

   @Override
   protected void onStart() {
      super.onStart();
      SearchWatcher watcher = inputWatcher;
      if (watcher != null) {
         watcher.start();
      }
      // Other code can read this through Companion.getActive to tell whether the screen is
      // currently started.
      running.set(true);
   }

   @Override
   protected void onStop() {
      super.onStop();
      SearchWatcher watcher = inputWatcher;
      if (watcher != null) {
         watcher.stop();
      }
      // The screen finishes once it is no longer visible, so every launch gets a fresh instance,
      // unless the speech recognizer covers it.
      if (!listening) {
         finish();
      }
      running.set(false);
   }

   /**
    * Static access point for the launch contract and the running flag, shaped like a Kotlin
    * companion object.
    */
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final ActivityResultContract<Pair<Integer, Location>, Pair<Integer, GeoAddress>> getContract() {
         return contract;
      }

      public final AtomicBoolean getActive() {
         return running;
      }

      private Companion() {
      }
   }
}
