/*
 * Reports app-op modes for a permission through AppOpsManager, where 0 means allowed. Below API
 * level 29 it notes a proxy op for the given package. From 29 on it only checks: first for the
 * calling uid, then, if that check does not return 0, again with the pid argument and this
 * context's own op package name.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public final class PermissionChecker {
    public static int checkPermission(Context context, int pid, String permission, String packageName) {
        if (Build.VERSION.SDK_INT < 29) {
            return noteOp(context, permission, packageName);
        }
        AppOpsManager appOpsManager = AppOpsHelper.getAppOpsManager(context);
        int mode = AppOpsHelper.checkOp(appOpsManager, permission, Binder.getCallingUid(), packageName);
        // The second check's result is returned as it is, whatever its value.
        return mode != 0 ? mode : AppOpsHelper.checkOp(appOpsManager, permission, pid, AppOpsHelper.getOpPackageName(context));
    }

    public static int noteOp(Context context, String permission, String packageName) {
        return AppOpsReflection.noteProxyOp(AppOpsReflection.getSystemService(context, AppOpsManager.class), permission, packageName);
    }

    public static String toOpName(String permission) {
        return AppOpsReflection.permissionToOp(permission);
    }

    static class AppOpsHelper {
        static int checkOp(AppOpsManager appOps, String op, int uid, String packageName) {
            // Without an AppOpsManager the result is 1, which is nonzero and so makes
            // checkPermission run its second check.
            if (appOps == null) {
                return 1;
            }
            return appOps.checkOpNoThrow(op, uid, packageName);
        }

        static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }

        static AppOpsManager getAppOpsManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }
    }

    static class AppOpsReflection {
        static int noteProxyOp(AppOpsManager appOpsManager, String op, String packageName) {
            return appOpsManager.noteProxyOpNoThrow(op, packageName);
        }

        static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        static String permissionToOp(String permission) {
            return AppOpsManager.permissionToOp(permission);
        }
    }
}
