/*
 * Supplies one shared Editable.Factory. When the hidden DynamicLayout$ChangeWatcher class can be
 * loaded, it builds editables through WatcherSpannableBuilder with that class; otherwise it falls
 * back to the platform default.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.Editable;

final class DynamicLayoutFactory extends Editable.Factory {
   private static volatile Editable.Factory instance;
   private static Class<?> changeWatcherClass;
   private static final Object lock = new Object();

   @SuppressLint("PrivateApi")
   private DynamicLayoutFactory() {
      try {
         // Passing false loads the class without running its static initializers. If the lookup
         // throws, the field stays null and newEditable uses super.
         changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, DynamicLayoutFactory.class.getClassLoader());
      } catch (Throwable ignored) {
         // without the watcher class the default editable is used
      }

   }

   public static Editable.Factory getInstance() {
      if (instance == null) {
         synchronized (lock) {
            if (instance == null) {
               instance = new DynamicLayoutFactory();
            }
         }
      }

      return instance;
   }

   @Override
   public Editable newEditable(CharSequence source) {
      Class<?> watcherClass = changeWatcherClass;
      return watcherClass != null ? WatcherSpannableBuilder.create(watcherClass, source) : super.newEditable(source);
   }
}
