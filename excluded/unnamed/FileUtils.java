/*
 * Moves a file with FileMoveApi26 on API 26 and above and with File.renameTo before that, and
 * reports success as a boolean.
 */
package unnamed;

import android.os.Build;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileUtils {
   public static final boolean moveFile(File file, File toFile) {
      Intrinsics.checkNotNullParameter(file, "<this>");
      Intrinsics.checkNotNullParameter(toFile, "toFile");
      return Build.VERSION.SDK_INT >= 26 ? FileMoveApi26.INSTANCE.move(file, toFile) : file.renameTo(toFile);
   }
}
