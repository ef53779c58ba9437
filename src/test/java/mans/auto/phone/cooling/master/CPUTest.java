/*
 * Opens the CPU screen from Home with a discharging battery at 36.5 ℃. It checks that the cooling
 * phase gives way to a grid with one item per core and that the shown usage is the newest of 19
 * stored history values. It also checks that closing the screen stops further history writes, and
 * that Tips opens its own screen on top of CPU.
 */
package mans.auto.phone.cooling.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import mans.auto.phone.cooling.master.cpu.CPUActivity;
import mans.auto.phone.cooling.master.cpu.CPUModel;
import mans.auto.phone.cooling.master.cpu.TipsActivity;
import mans.auto.phone.cooling.master.ui.HomeActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J9 and J10: the CPU screen opened from Home's Cool button, and the tips screen from its Tips
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class CPUTest extends Screens {

    private Activity openCpu() {
        // The battery state is sent before Home exists so the CPU screen reads 36.5 from it.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 365);
        Activity home = home();
        home.findViewById(R.id.btn_cool).performClick();
        return next(home);
    }

    @Test
    public void coolsThenListsEveryCore() throws Exception {
        Activity cpu = openCpu();
        assertEquals(View.GONE, cpu.findViewById(R.id.layout_cpu).getVisibility());
        // The real sleep gives work off the main thread time to run, and 7700 ms of looper time
        // then outlasts the cooling phase.
        Thread.sleep(1500);
        idle(7700);
        assertEquals(View.VISIBLE, cpu.findViewById(R.id.layout_cpu).getVisibility());
        assertEquals(View.GONE, cpu.findViewById(R.id.layout_cooling).getVisibility());

        GridView list = cpu.findViewById(R.id.list);
        int cores = Runtime.getRuntime().availableProcessors();
        assertEquals(cores, list.getAdapter().getCount());
        CPUModel last = (CPUModel) list.getAdapter().getItem(cores - 1);
        // Core names count from 1, so the last of n cores is "cpu n".
        assertEquals("cpu " + cores, last.getName());
        // The maximum frequency is a number followed by MHz or GHz.
        assertTrue(last.getMax().matches("[\\d.]+[MG]Hz"));
        String usage = text(cpu, R.id.txt_usage);
        JSONArray history = new JSONArray(PreferenceManager.getDefaultSharedPreferences(app()).getString("CPU", null));
        assertEquals(19, history.length());
        // The usage on screen equals history index 18, the last of the 19 values.
        assertEquals(usage, history.getInt(18) + "%");
        assertEquals("36.5", text(cpu, R.id.txt_temp));
        assertEquals("℃", text(cpu, R.id.txt_degree));

        cpu.findViewById(R.id.btn_close).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(cpu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cpu.isFinishing());
    }

    @Test
    public void leavingStopsTheRefresh() throws Exception {
        // The history is seeded with a full set of 19 distinct values, so any refresh that ran
        // later would change the stored string.
        String seeded = new JSONArray(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19)).toString();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("CPU", seeded).commit();
        // The screen is built and then paused, stopped and destroyed straight away.
        controller(new Intent(app(), CPUActivity.class)).pause().stop().destroy();
        idle(0);
        // This snapshot is taken after pending posts have run; 3.5 s of real time and another idle
        // later, the stored history must still match it.
        String history = PreferenceManager.getDefaultSharedPreferences(app()).getString("CPU", null);
        Thread.sleep(3500);
        idle(0);
        assertEquals(history, PreferenceManager.getDefaultSharedPreferences(app()).getString("CPU", null));
    }

    @Test
    public void tipsShowTheCoolingTips() {
        Activity cpu = openCpu();
        cpu.findViewById(R.id.btn_tips).performClick();
        Activity tips = next(cpu);
        assertEquals(TipsActivity.class, tips.getClass());
        String shown = texts(tips.getWindow().getDecorView());
        // Each of the six tips is looked up by its resource name, cooling_tip_1 to cooling_tip_6,
        // and must appear among the visible texts.
        for (int i = 1; i <= 6; i++) {
            assertTrue(shown.contains(app().getString(app().getResources().getIdentifier("cooling_tip_" + i, "string", app().getPackageName()))));
        }
        // Back closes only Tips, and the CPU screen underneath keeps running.
        tips.onBackPressed();
        assertTrue(tips.isFinishing());
        assertFalse(cpu.isFinishing());
    }
}
