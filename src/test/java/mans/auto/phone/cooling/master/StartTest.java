/*
 * Robolectric tests of the two splash screens. The launcher's splash starts MyService, stores the
 * battery temperature and opens Home after a delay, and recreating either splash midway still
 * opens Home exactly once.
 */
package mans.auto.phone.cooling.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import mans.auto.phone.cooling.master.service.MyService;
import mans.auto.phone.cooling.master.ui.HomeActivity;
import mans.auto.phone.cooling.master.ui.HomeSplashActivity;
import mans.auto.phone.cooling.master.ui.StartActivity;
import mans.auto.phone.cooling.master.utils.DefaultSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * J1 and J2, and README's start command: the launcher's splash opens Home, whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    @Test
    public void splashOpensHome() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 365);
        // SDK_INT reads 32 only while the launcher starts; finally sets it back to 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Activity splash;
        try {
            splash = launcher();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(new ComponentName(app(), MyService.class), shadowOf(app()).getNextStartedService().getComponent());
        DefaultSettings.restoreSettings(app());
        assertEquals("365", DefaultSettings.getTemperature());

        // The two idles bracket the splash delay: still open after 3900 ms, finishing once 100 ms
        // more have passed, so the delay is over 3.9 s and at most 4 s.
        idle(3900);
        assertFalse(splash.isFinishing());
        idle(100);
        assertTrue(splash.isFinishing());
        HomeActivity home = next(splash);
        refresh();
        System.out.println(texts(home.getWindow().getDecorView()));
        assertEquals("36.5", text(home, R.id.txt_temp));
    }

    @Test
    public void rotatingEitherSplashOpensHomeOnce() {
        for (Class<?> splash : new Class<?>[]{StartActivity.class, HomeSplashActivity.class}) {
            ActivityController<Activity> screen = controller(new Intent(app(), splash));
            idle(2000);
            // Recreation at 2000 ms, half way through the delay, must neither drop the pending
            // start of Home nor add a second one.
            screen.recreate();
            idle(4000);
            int homes = 0;
            // Drains every started intent, so nothing carries over to the next splash; the message
            // names the splash that failed.
            for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (started.getComponent().getClassName().equals(HomeActivity.class.getName())) homes++;
            }
            assertEquals(splash.getSimpleName(), 1, homes);
        }
    }
}
