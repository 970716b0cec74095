/*
 * Serves two boolean flags by reading a FlagValues through one static instance; get() takes that
 * value from a provider wrapped by Suppliers.memoize, and both flag methods use it.
 */
package unnamed;

public final class FeatureFlags implements Supplier {
   private static FeatureFlags INSTANCE = new FeatureFlags();
   private final Supplier<FlagValues> provider = Suppliers.memoize(new FlagValuesSupplier());

   public static boolean isEnabledA() {
      return ((FlagValues)INSTANCE.get()).isEnabledA();
   }

   public static boolean isEnabledB() {
      return ((FlagValues)INSTANCE.get()).isEnabledB();
   }

   @Override
   public final Object get() {
      return this.provider.get();
   }
}
