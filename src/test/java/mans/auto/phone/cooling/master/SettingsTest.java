/*
 * A Robolectric test that switches the unit to Fahrenheit in Settings, checks Home, the CPU,
 * battery and clean screens and the notification, then switches back to Celsius. Screens are
 * reached by clicking Home's buttons, and screen() returns whatever activity that click started.
 */
package mans.auto.phone.cooling.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.RadioButton;

import mans.auto.phone.cooling.master.ui.HomeActivity;
import mans.auto.phone.cooling.master.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J13: the unit chosen in Settings reaches every screen and the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

    private Activity screen(Activity home, int button) {
        home.findViewById(button).performClick();
        return next(home);
    }

    @Test
    public void fahrenheitShowsEverywhere() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 365);
        Activity splash = launcher();
        idle(4000);
        ActivityController<HomeActivity> home = controller(shadowOf(splash).getNextStartedActivity());
        home.get().findViewById(R.id.btn_more).performClick();
        Activity settings = screen(home.get(), R.id.lr_pop_settings);
        assertEquals(SettingsActivity.class, settings.getClass());
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_celsius)).isChecked());
        settings.findViewById(R.id.radio_fahrenheit).performClick();
        settings.onBackPressed();
        // Home is paused and resumed as on return from Settings; the test expects the new unit to
        // show after that.
        home.pause().resume();
        refresh();
        // The expected value is 36.5 ℃ × 9/5 + 32 = 65.7 + 32 = 97.7 ℉. txt_temperature is
        // expected with two spaces before the unit, while the separate number and unit views have
        // none.
        assertEquals("97.7℉", text(home.get(), R.id.txt_temp) + text(home.get(), R.id.txt_degree));
        assertEquals("97.7  ℉", text(home.get(), R.id.txt_temperature));

        Activity cpu = screen(home.get(), R.id.btn_cool);
        Thread.sleep(1500);
        idle(0);
        assertEquals("97.7℉", text(cpu, R.id.txt_temp) + text(cpu, R.id.txt_degree));
        assertEquals("97.7  ℉", text(screen(home.get(), R.id.btn_batteryCheck), R.id.txt_temperature));
        assertEquals("97.7℉", text(screen(home.get(), R.id.btn_clean), R.id.txt_temperature));
        assertTrue(notification().startsWith("97.7 ℉\n"));

        // A new Settings screen is expected to show Fahrenheit still checked, so the choice
        // outlives the first screen; switching back restores 36.5 ℃.
        Activity again = open(new Intent(app(), SettingsActivity.class));
        assertTrue(((RadioButton) again.findViewById(R.id.radio_fahrenheit)).isChecked());
        again.findViewById(R.id.radio_celsius).performClick();
        assertTrue(notification().startsWith("36.5 ℃\n"));
    }
}
