/*
 * Fixes the device at a 3190 mAh charge counter and 1 GB of 4 GB RAM in use, then opens the
 * Battery and System screens from Home after a sticky battery broadcast at 80%, 4.2 V and 36.5 ℃.
 * The Battery test covers the scan delay, the figures, the optimize link and the charging variant.
 * The System test covers the battery, memory, storage and build texts, and checks that a later
 * broadcast updates them. Each screen ends by going back to Home.
 */
package mans.auto.phone.cooling.master;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;

import mans.auto.phone.cooling.master.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J11 and J12: the Battery and System screens opened from Home's Battery check and Clean buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class BatterySystemTest extends Screens {

    @Before
    public void device() {
        BatteryManager bm = (BatteryManager) app().getSystemService(Context.BATTERY_SERVICE);
        // The charge counter is in microampere-hours, so 3190000 becomes the 3190 mAh shown next
        // to the 80% level.
        shadowOf(bm).setIntProperty(BATTERY_PROPERTY_CHARGE_COUNTER, 3190000);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // These are decimal figures, and the expected texts read 4000000000 as "4.00 GB" total and
        // 4000000000 minus 3000000000 as "1.00GB" used, that is 10^9 bytes per GB.
        mi.totalMem = 4000000000L;
        mi.availMem = 3000000000L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    /**
     * The broadcast goes out before Home is opened, so the detail screen starts from this status
     * and plug source; temperature 365 is in tenths of a degree.
     */
    private Activity open(int button, int status, int plugged) {
        battery(status, plugged, 365);
        Activity home = home();
        home.findViewById(button).performClick();
        return next(home);
    }

    /**
     * Back must both start Home and finish the screen it leaves.
     */
    private void backOpensHome(Activity screen) {
        screen.findViewById(R.id.btn_back).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void batteryScreenScansThenShowsTheBattery() {
        Activity screen = open(R.id.btn_batteryCheck, BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_battery).getVisibility());
        // 3700 ms of looper time outlasts the scanning phase, after which the battery layout
        // replaces the scanning one.
        idle(3700);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_battery).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_scanning).getVisibility());
        assertEquals("80%", text(screen, R.id.txt_percent));
        // The estimate is put together from four views; at 80% while discharging it reads 21 h 16
        // min.
        assertEquals("Estimated battery life 21 h 16 min", text(screen, R.id.txt_estimated) + " "
                + text(screen, R.id.txt_timeHour) + " h " + text(screen, R.id.txt_timeMinutes) + " min");
        assertEquals("Good", text(screen, R.id.txt_health));
        // The voltage extra of 4200 mV is shown as 4.2 V, and the temperature of 365 tenths as
        // 36.5 ℃.
        assertEquals("4.2 V", text(screen, R.id.txt_voltage));
        assertEquals("36.5 ℃", text(screen, R.id.txt_temperature));
        assertEquals("Li-ion", text(screen, R.id.txt_technology));
        assertEquals("3190 mAh / 80%", text(screen, R.id.txt_capacity));
        screen.findViewById(R.id.btn_optimize).performClick();
        // Optimize hands off to the system's power usage summary screen.
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY", shadowOf(screen).getNextStartedActivity().getAction());
        backOpensHome(screen);

        // The second open uses a charging state on AC, so the status texts change and the
        // estimated-life block is hidden.
        screen = open(R.id.btn_batteryCheck, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
        assertEquals("Charging via AC", text(screen, R.id.txt_status) + " " + text(screen, R.id.txt_charging));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_estimated).getVisibility());
    }

    @Test
    public void systemScreenShowsTheDevice() {
        Activity screen = open(R.id.btn_clean, BATTERY_STATUS_DISCHARGING, 0);
        // The total text has a space before GB and the used text has none, exactly as expected
        // here.
        assertEquals("4.00 GB", text(screen, R.id.txt_total_ram));
        assertEquals("1.00GB", text(screen, R.id.txt_used_ram));
        assertTrue(text(screen, R.id.txt_used_storage).endsWith(" GB"));
        assertEquals("80% 36.5℃ Good 4.2 V Unplugged Discharging", text(screen, R.id.txt_level) + " "
                + text(screen, R.id.txt_temperature) + " " + text(screen, R.id.txt_health) + " "
                + text(screen, R.id.txt_voltage) + " " + text(screen, R.id.txt_power) + " " + text(screen, R.id.txt_status));
        // A new broadcast sent while the screen is still open changes the power and status texts,
        // so the screen follows battery changes as they arrive.
        battery(BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB, 365);
        assertEquals("USB Charger Charging", text(screen, R.id.txt_power) + " " + text(screen, R.id.txt_status));
        // Device and OS fields are compared with the Build values that the test runtime reports.
        assertEquals(Build.MODEL + Build.BRAND + Build.MANUFACTURER, text(screen, R.id.txt_model)
                + text(screen, R.id.txt_brand) + text(screen, R.id.txt_manufacturer));
        assertEquals(Build.VERSION.SDK_INT + Build.VERSION.RELEASE + Build.VERSION.SECURITY_PATCH,
                text(screen, R.id.txt_api) + text(screen, R.id.txt_version) + text(screen, R.id.txt_patch));
        assertTrue(text(screen, R.id.txt_size).endsWith(" Inches"));
        assertFalse(text(screen, R.id.txt_resolution).isEmpty());
        assertFalse(text(screen, R.id.txt_density).isEmpty());
        backOpensHome(screen);
    }
}
