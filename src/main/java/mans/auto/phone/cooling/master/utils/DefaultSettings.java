package mans.auto.phone.cooling.master.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The temperature unit ("C" or "F"), the last battery temperature (tenths of a degree Celsius, as
 * an integer string) and its status text, kept in the default preferences. restoreSettings loads
 * them; each setter stores its value at once, so the next restoreSettings anywhere gives it back.
 */
public class DefaultSettings {
    private static final String UNIT = "unit";
    private static final String TEMPERATURE = "temperature";
    private static final String PERCENT = "percent";

    /**
     * Null until restoreSettings first runs, so every setter needs restoreSettings to have been
     * called once before.
     */
    private static SharedPreferences preferences;
    private static String unit;
    private static String temperature;
    private static String percent;

    public static void restoreSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The defaults apply only while nothing is stored under the key.
        unit = preferences.getString(UNIT, "C");
        temperature = preferences.getString(TEMPERATURE, "0");
        percent = preferences.getString(PERCENT, "");
    }

    public static String getUnit() {
        return unit;
    }

    public static void setUnit(String value) {
        unit = value;
        // commit writes synchronously, so the value is stored before the setter returns and the
        // next restoreSettings reads it.
        preferences.edit().putString(UNIT, value).commit();
    }

    public static String getTemperature() {
        return temperature;
    }

    public static void setTemperature(String value) {
        temperature = value;
        preferences.edit().putString(TEMPERATURE, value).commit();
    }

    public static String getPercent() {
        return percent;
    }

    public static void setPercent(String value) {
        percent = value;
        preferences.edit().putString(PERCENT, value).commit();
    }
}
