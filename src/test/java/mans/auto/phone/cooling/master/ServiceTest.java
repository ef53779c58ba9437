/*
 * Robolectric tests that run MyService, its notification, the two receivers and the splash the
 * notification opens, against faked memory, storage and battery readings. Tests set device state
 * through system shadows and the helpers inherited from Screens. They then check notification
 * text, stored settings, registered receivers, refresh threads or started components.
 * MyService.threadIsTerminate and Build.VERSION.SDK_INT are changed only inside try blocks whose
 * finally sets them back.
 */
package mans.auto.phone.cooling.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import mans.auto.phone.cooling.master.receiver.AutoStartReceiver;
import mans.auto.phone.cooling.master.receiver.BatteryReceiver;
import mans.auto.phone.cooling.master.service.MyService;
import mans.auto.phone.cooling.master.ui.HomeActivity;
import mans.auto.phone.cooling.master.ui.HomeSplashActivity;
import mans.auto.phone.cooling.master.utils.DefaultSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J14, J15, J16 and J2: the service, its notification, the two receivers and the splash the
 * notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends Screens {

    @Test
    public void serviceShowsTheNotificationAndRegistersTheReceivers() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4000000000L;
        mi.availMem = 3000000000L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 1048576, 1048576);
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 365);
        DefaultSettings.restoreSettings(app());
        DefaultSettings.setTemperature("365");
        DefaultSettings.setPercent("The temperature is rising");

        // Memory used is (4e9 − 3e9) / 4e9 = 25% and storage used is (2,621,440 − 1,048,576) /
        // 2,621,440 = 60% of the blocks. The test expects 365 to print as 36.5 ℃, so temperatures
        // are tenths of a degree, and the first percentage may have any number of digits.
        assertTrue(notification().matches("36.5 ℃\nThe temperature is rising\n\\d+%\n60%\n25%\n"));
        List<Class<?>> registered = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) registered.add(w.broadcastReceiver.getClass());
        assertTrue(registered.contains(BatteryReceiver.class));
        assertTrue(registered.contains(AutoStartReceiver.class));

        // A fresh service started with a null intent, as Android restarts a sticky service, is
        // expected to stop itself.
        MyService restarted = Robolectric.buildService(MyService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void repeatedStartsKeepOneRefreshLoopThatDestroyEnds() throws InterruptedException {
        // The static flag stays false only for this test; finally sets it back to true even when
        // an assertion fails.
        MyService.threadIsTerminate = false;
        try {
            ServiceController<MyService> service = Robolectric.buildService(MyService.class, new Intent(app(), MyService.class));
            // Start ids 1 and 2 must still leave one refresh thread; the 500 ms sleeps are
            // wall-clock waits because that loop runs on a real thread, not on the main looper.
            service.create().startCommand(0, 1).startCommand(0, 2);
            Thread.sleep(500);
            assertEquals(1, refreshLoops());
            service.destroy();
            Thread.sleep(500);
            assertEquals(0, refreshLoops());
        } finally {
            MyService.threadIsTerminate = true;
        }
    }

    /**
     * Counts live threads with a stack frame in a class nested in MyService (name starting
     * "MyService$"); each thread counts once, and frames of MyService itself do not count.
     */
    private static long refreshLoops() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(MyService.class.getName() + "$"))).count();
    }

    @Test
    public void batteryBroadcastStoresTemperatureAndStatus() {
        // Values straddle both status boundaries: 359 fine, 360 rising, 439 rising, 440 overheat,
        // so the limits are 36.0 ℃ and 44.0 ℃ in tenths.
        int[] temperatures = {359, 360, 439, 440};
        String[] status = {"The temperature is fine", "The temperature is rising", "The temperature is rising",
                "Overheat cool it down."};
        for (int i = 0; i < temperatures.length; i++) {
            battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, temperatures[i]);
            String shown = notification();
            DefaultSettings.restoreSettings(app());
            assertEquals(temperatures[i] + "", DefaultSettings.getTemperature());
            assertEquals(status[i], DefaultSettings.getPercent());
            assertTrue(shown.contains(status[i]));
        }
    }

    @Test
    public void bootStartsTheService() {
        // The boot broadcast is sent while SDK_INT reads 32; finally sets it back to 35 even if
        // the send throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            idle(0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(new ComponentName(app(), MyService.class), shadowOf(app()).getNextStartedService().getComponent());
    }

    @Test
    public void notificationOpensTheSplashThenHome() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 365);
        notification();
        Notification notification = shadowOf(app().getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        Activity splash = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(HomeSplashActivity.class, splash.getClass());
        // 4000 ms is the delay StartTest brackets: the splash is still open at 3900 ms and
        // finishing at 4000 ms.
        idle(4000);
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class, next(splash).getClass());
    }
}
