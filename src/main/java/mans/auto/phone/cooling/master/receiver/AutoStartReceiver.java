package mans.auto.phone.cooling.master.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import mans.auto.phone.cooling.master.service.MyService;

/**
 * Starts MyService after boot the way the splash screens do: only below API 33, and from API 26
 * as a foreground service.
 */
public class AutoStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Intent service = new Intent(context, MyService.class);
            // From API 26 a background start must be a foreground start. The service then has to
            // call startForeground soon after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(service);
            else context.startService(service);
        }
    }
}
