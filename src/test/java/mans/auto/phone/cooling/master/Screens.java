package mans.auto.phone.cooling.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import mans.auto.phone.cooling.master.service.MyService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens the way the system does: from an intent, or from the intent the last screen
 * started. After each test the screens it opened are closed, as leaving the app does, which stops
 * their refresh timers.
 */
public abstract class Screens {
    /**
     * Static so the static helpers can record screens; cleared after every test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Skips screens a test already destroyed itself, as leavingStopsTheRefresh does.
        for (ActivityController<?> screen : opened) if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        opened.clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            // The intent must name its component. The class is loaded from that name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the screen through create, start and resume, as the system would.
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            opened.add(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            // Fails the test when the intent names a class that does not exist.
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Intent intent) {
        return Screens.<T>controller(intent).get();
    }

    /** Opens the screen that the given one started last. */
    public static <T extends Activity> T next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static Activity launcher() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the app and lets the splash open Home. */
    public static <T extends Activity> T home() {
        Activity splash = launcher();
        // Long enough for the splash's delay to pass and Home to be started.
        idle(4000);
        return next(splash);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the screen's timer thread post its first refresh, then runs it. */
    public static void refresh() throws InterruptedException {
        // The timer runs on its own thread, so only real time lets it post. idle(0) then runs what
        // it posted.
        Thread.sleep(200);
        idle(0);
    }

    /** Sends a sticky battery broadcast as the system does. */
    public static void battery(int status, int plugged, int temperature) {
        // Sticky, so screens opened later still read the battery state when they register.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // Delivers the broadcast to receivers already registered.
        idle(0);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts MyService as the splash does and returns the texts of its notification. */
    public static String notification() {
        MyService.threadIsTerminate = true;
        MyService service = Robolectric.buildService(MyService.class, new Intent(app(), MyService.class)).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the notification's RemoteViews so that its texts can be read.
        return texts(notification.contentView.apply(app(), new FrameLayout(app())));
    }

    /** Every text the screen shows, one a line. */
    public static String texts(View view) {
        // A TextView's text counts even when hidden. Hidden groups are skipped with all their
        // children.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
