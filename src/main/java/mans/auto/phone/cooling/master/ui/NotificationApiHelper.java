/*
 * Wraps two Android 8.0 (API O) calls under @TargetApi so callers can use them after their own SDK
 * check; StartActivity calls startForegroundService only when SDK_INT is at least O.
 */
package mans.auto.phone.cooling.master.ui;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

final class NotificationApiHelper {
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static ComponentName startForegroundService(StartActivity activity, Intent intent) {
        return activity.startForegroundService(intent);
    }
}
