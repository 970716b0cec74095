/*
 * Shows the splash layout and moves to the login screen once it has stayed resumed for 1000 ms.
 * The redirect is posted on each onResume, and all pending callbacks are dropped in onPause.
 * Leaving before the delay therefore cancels it, and returning restarts the full wait.
 */
package ro.ixnenia.android.startaxi.taximetrist.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.SplashBinding;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends BaseActivity {
   private final Lazy<SplashBinding> binding;
   private final long delayMillis;
   private final Handler handler;

   public SplashActivity() {
      binding = LazyKt.lazy(() -> inflateBinding(this));
      delayMillis = 1000L;
      // Bound to the main looper so the redirect runs on the UI thread.
      handler = new Handler(Looper.getMainLooper());
   }

   private static final SplashBinding inflateBinding(SplashActivity activity) {
      return SplashBinding.inflate(activity.getLayoutInflater());
   }

   private final SplashBinding getBinding() {
      return binding.getValue();
   }

   private static final void openLogin(SplashActivity activity) {
      activity.redirectTo(LoginActivity.class);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(getBinding().getRoot());
   }

   @Override
   protected void onPause() {
      super.onPause();
      // A null token removes every pending callback and message on this handler.
      handler.removeCallbacksAndMessages(null);
   }

   @Override
   protected void onResume() {
      super.onResume();
      handler.postDelayed(() -> openLogin(this), delayMillis);
   }
}
