package mans.auto.phone.cooling.master.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import mans.auto.phone.cooling.master.utils.DefaultSettings;

/**
 * this class will update battery temperature and its status text in DefaultSettings whenever
 * a battery change is received.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // temperature is reported in tenths of a degree Celsius
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        // Settings are reloaded before writing so the new temperature and status replace the
        // values already stored.
        DefaultSettings.restoreSettings(context);
        DefaultSettings.setTemperature(temperature + "");

        // Thresholds are in tenths of a degree: below 360 means under 36.0 °C, and 360 to 439
        // covers 36.0 to 43.9 °C.
        if (temperature < 360) {
            DefaultSettings.setPercent("The temperature is fine");
        } else if (temperature < 440) {
            DefaultSettings.setPercent("The temperature is rising");
        } else {
            DefaultSettings.setPercent("Overheat cool it down.");
        }
    }
}
