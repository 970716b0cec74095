package unnamed;

/**
 * The app's switches.
 */
public final class FeatureFlags {
   public static final FeatureFlags instance = new FeatureFlags();

   /**
    * The main screen checks the last app version the server announced.
    */
   public boolean isUpdateCheckEnabled() {
      return true;
   }
}
