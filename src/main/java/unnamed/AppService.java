/*
 * Service that refuses binding and offers a static lookup of its own manifest entry.
 * getServiceInfo builds the component name from the context and this class, then asks
 * PackageManager for it with metadata, including the case where the component is disabled.
 */
package unnamed;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

public final class AppService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    // Every bind attempt throws, so no client can bind to this service.
    throw new UnsupportedOperationException();
  }

  private static class Flags {

    /** Returns the base flags to apply to {@link PackageManager#getServiceInfo(ComponentName, int)}. */
    static int baseFlags() {
      // Lets the lookup succeed even when this service component is disabled.
      return PackageManager.MATCH_DISABLED_COMPONENTS;
    }
  }

  /**
   * Throws NameNotFoundException if no such component is declared for the context's package.
   */
  public static ServiceInfo getServiceInfo(Context context) throws PackageManager.NameNotFoundException {
    return context
        .getPackageManager()
        .getServiceInfo(
            new ComponentName(context, AppService.class), PackageManager.GET_META_DATA | Flags.baseFlags());
  }
}
