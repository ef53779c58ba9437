/*
 * Drives Home on a fixed device: a sticky discharging battery at 80% and 36.5 ℃, 800 MB of 4 GB
 * RAM used, 6 of 10 GB storage used, and a short, malformed stored CPU history. The card tests
 * wait for Home's timer to post a refresh and then read the texts. The other tests check the
 * status labels for each battery state, the buttons that leave for detail screens, the popup
 * menu's actions and the rating dialog on exit.
 */
package mans.auto.phone.cooling.master;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mikephil.charting.charts.LineChart;

import mans.auto.phone.cooling.master.battery.BatteryActivity;
import mans.auto.phone.cooling.master.cpu.CPUActivity;
import mans.auto.phone.cooling.master.ui.HomeActivity;
import mans.auto.phone.cooling.master.ui.SettingsActivity;
import mans.auto.phone.cooling.master.ui.SystemActivity;
import mans.auto.phone.cooling.master.utils.DefaultSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * J3 to J8: Home opened the way the splash opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {
    /**
     * A binary gigabyte, so the memory figures below are counted in units of 2^30 bytes.
     */
    private static final long GB = 1L << 30;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHome() {
        battery(BATTERY_STATUS_DISCHARGING, 0, 365);
        BatteryManager bm = (BatteryManager) app().getSystemService(Context.BATTERY_SERVICE);
        shadowOf(bm).setIntProperty(BATTERY_PROPERTY_CAPACITY, 80);
        // The charge counter is in microampere-hours, so 3190000 means 3190 mAh, next to a
        // capacity of 80 percent.
        shadowOf(bm).setIntProperty(BATTERY_PROPERTY_CHARGE_COUNTER, 3190000);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4 * GB;
        // 800 MiB less than the total is available, so total minus available gives the 800MB of
        // used RAM that the card shows.
        mi.availMem = 4 * GB - 800L * (1 << 20);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // 10 GB in 4 kB blocks, 4 GB of them available
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 1048576, 1048576);
        // A three-entry history with one non-number, so the test can see how Home repairs the
        // stored list.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("CPU", "[5,6,\"x\"]").commit();
        // restoreSettings must run before the setter, which writes through the preferences that
        // restoreSettings loads; 365 is in tenths of a degree, matching the broadcast.
        DefaultSettings.restoreSettings(app());
        DefaultSettings.setTemperature("365");
        controller = controller(new Intent(app(), HomeActivity.class));
        home = controller.get();
        // Clears the intents started while opening, so later getNextStartedActivity calls see only
        // what the clicks start.
        shadowOf(home).clearNextStartedActivities();
    }

    private String history() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("CPU", null);
    }

    private int points() {
        return ((LineChart) home.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getEntryCount();
    }

    /** Reopens Home's refresh loop so that it reads the current state at once. */
    private void refreshNow() throws InterruptedException {
        controller.pause().resume();
        refresh();
    }

    @Test
    public void cpuCardKeepsA19ValueHistory() throws Exception {
        refresh();
        // "x" and the missing slots became 0, then the history shifted by one and took the usage
        String usage = text(home, R.id.txt_cpu_used);
        // Padding [5,6,"x"] to 19 values gives 5, 6 and seventeen zeros; dropping the 5 and
        // appending the usage keeps the length at 19, and swapping "%" for "]" turns the shown
        // usage into the closing value.
        assertEquals("[6,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0," + usage.replace("%", "]"), history());
        // The chart holds one more entry than the 19 stored values.
        assertEquals(20, points());
        assertEquals(Runtime.getRuntime().availableProcessors() + " Cores", text(home, R.id.txt_cores));
        // The lowest frequency is shown in MHz and the highest in GHz.
        assertTrue(text(home, R.id.txt_range).matches("\\d+ MHz - [\\d.]+ GHz"));
        assertEquals("36.5", text(home, R.id.txt_temp));
        assertEquals("℃", text(home, R.id.txt_degree));
    }

    @Test
    public void memoryCardShowsRamAndStorage() throws Exception {
        refresh();
        assertEquals("800MB/4.00GB", text(home, R.id.txt_memory));
        // 800 of 4096 MB is 19.5%, which shows as 19 both in the text and on the bar.
        assertEquals("19%", text(home, R.id.txt_memoryPercentage));
        assertEquals(19, ((ProgressBar) home.findViewById(R.id.pb_memoryProgress)).getProgress());
        // Used storage is the 10 GB total minus the 4 GB available, and 6 of 10 gives 60%.
        assertEquals("6.0GB/10.0GB", text(home, R.id.txt_storage));
        assertEquals("60%", text(home, R.id.txt_storagePercentage));
    }

    @Test
    public void batteryCardShowsEachStatus() throws Exception {
        refresh();
        assertEquals("80%", text(home, R.id.txt_batteryPercent));
        assertEquals("Remains", text(home, R.id.txt_labelTimeRemains));
        assertEquals("21H 16Mins", text(home, R.id.txt_timeRemains));
        assertEquals("36.5 ℃", text(home, R.id.txt_temperature));
        // The bar takes the whole degrees of 36.5, so 36.
        assertEquals(36, ((ProgressBar) home.findViewById(R.id.pb_temp)).getProgress());

        // Each row is a status and plugged value for a new sticky broadcast; plugged 1 is the AC
        // constant, so the not-charging and full rows count as plugged in.
        int[][] cases = {{BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC}, {BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB},
                {BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_WIRELESS}, {BATTERY_STATUS_NOT_CHARGING, 1},
                {BATTERY_STATUS_FULL, 1}, {BATTERY_STATUS_UNKNOWN, 0}};
        String[] shown = {"Charging AC charger", "Charging USB port", "Charging Wireless", "Plugged Not charging",
                "Plugged Full", "Battery Status Unknown"};
        for (int i = 0; i < cases.length; i++) {
            battery(cases[i][0], cases[i][1], 365);
            // refreshNow is used rather than refresh so that Home picks up each new broadcast
            // before the texts are read.
            refreshNow();
            assertEquals(shown[i], text(home, R.id.txt_labelTimeRemains) + " " + text(home, R.id.txt_timeRemains));
        }
    }

    @Test
    public void buttonsOpenTheDetailScreens() {
        Object[][] cases = {{R.id.btn_cool, CPUActivity.class}, {R.id.btn_clean, SystemActivity.class},
                {R.id.btn_batteryCheck, BatteryActivity.class}};
        // Each detail button starts its screen and finishes Home; getNextStartedActivity removes
        // the intent it returns, so each pass sees only its own button's intent.
        for (Object[] c : cases) {
            home.findViewById((int) c[0]).performClick();
            assertEquals(((Class<?>) c[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void popupMenuOpensClosesAndActs() {
        View pop = home.findViewById(R.id.layout_pop);
        home.findViewById(R.id.btn_more).performClick();
        // 200 ms of looper time lets each open or close animation finish before the visibility is
        // read; while the menu is open the More button reads Close.
        idle(200);
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals("Close", text(home, R.id.btn_more));
        home.findViewById(R.id.pop_background).performClick();
        idle(200);
        assertEquals(View.INVISIBLE, pop.getVisibility());
        assertEquals("More", text(home, R.id.btn_more));
        home.findViewById(R.id.btn_more).performClick();
        idle(200);
        // Clicking the button twice, to open and then close the menu, also leaves the layer
        // hidden.
        home.findViewById(R.id.btn_more).performClick();
        idle(200);
        assertEquals(View.INVISIBLE, pop.getVisibility());

        // performClick acts even on the hidden layer. Settings opens SettingsActivity, more and
        // rate open links from string resources, and share goes through a chooser whose text
        // carries the app link.
        home.findViewById(R.id.lr_pop_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.lr_pop_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(home.getString(R.string.apps_more), more.getDataString());
        home.findViewById(R.id.lr_pop_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.apps_url)));
        home.findViewById(R.id.lr_pop_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(home.getString(R.string.apps_url), rate.getDataString());
        // None of the menu actions finish Home.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAndCloseAskForARating() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both back and the close button bring up this dialog, which cannot be dismissed by
        // cancelling.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_quit).performClick();
        assertTrue(home.isFinishing());
        // Quit finishes Home without starting any other screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.btn_close).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(home.getString(R.string.apps_url), rate.getDataString());
        // Rate opens the app link and closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
