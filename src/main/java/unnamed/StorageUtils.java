/*
 * Singleton that returns the context's no-backup files directory, the app-private folder that
 * automatic backup skips.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

  public static final StorageUtils INSTANCE = new StorageUtils();

  private StorageUtils() {}

  public final File getNoBackupDir(Context context) {
    return context.getNoBackupFilesDir();
  }

}
