/*
 * Opens LoginActivity through BaseActivity's helper when the system reports that this app's own
 * package was replaced; any other action is ignored.
 */
package ro.ixnenia.android.startaxi.taximetrist.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity;
import ro.ixnenia.android.startaxi.taximetrist.activities.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The platform sends this action only to the app that was just updated.
        if (Intrinsics.areEqual("android.intent.action.MY_PACKAGE_REPLACED", intent.getAction())) {
            BaseActivity.Companion.startActivity(context, LoginActivity.class);
        }
    }
}
