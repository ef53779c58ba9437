/*
 * A foreground service keeps one custom notification up to date with battery temperature, a status
 * text, CPU frequency load, storage use and RAM use. onStartCommand posts the notification,
 * registers the battery and boot receivers once, and starts one refresh thread that rebuilds the
 * notification every minute. BatteryReceiver writes the temperature and status text into
 * DefaultSettings, and prepareNotification reloads DefaultSettings before reading them. The
 * refresh loop ends when onDestroy clears dThread or when the public static threadIsTerminate flag
 * is true; onDestroy also unregisters both receivers.
 */
package mans.auto.phone.cooling.master.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import github.nisrulz.easydeviceinfo.base.EasyMemoryMod;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.cpu.CPUInfo;
import mans.auto.phone.cooling.master.receiver.AutoStartReceiver;
import mans.auto.phone.cooling.master.receiver.BatteryReceiver;
import mans.auto.phone.cooling.master.ui.HomeSplashActivity;
import mans.auto.phone.cooling.master.utils.DefaultSettings;
import mans.auto.phone.cooling.master.utils.Memory;

public class MyService extends Service {
    private static final String FOREGROUND_CHANNEL_ID = "foreground_channel_id";
    /**
     * Static, so it is shared by every instance of the service; once it is true, the loop exits
     * after its current sleep.
     */
    public static boolean threadIsTerminate;
    /**
     * Volatile so the loop thread sees onDestroy's null write, because the loop keeps running only
     * while this field still points at itself.
     */
    private volatile Thread dThread;
    /**
     * Kept so onDestroy unregisters the same instances; it stays null until the first start with a
     * non-null intent.
     */
    private BatteryReceiver batteryReceiver;
    private AutoStartReceiver autoStartReceiver;
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // prepareNotification needs this manager to look up and create the channel on API 26 and
        // later.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing dThread ends the refresh loop; the interrupt cuts its sleep short.
        Thread stopped = dThread;
        dThread = null;
        if (stopped != null) stopped.interrupt();
        try {
            // unregisterReceiver throws for a receiver that was never registered, as after a start
            // with a null intent; the catch keeps onDestroy from failing.
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(autoStartReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets no work: the service leaves the foreground, stops, and
        // START_NOT_STICKY asks the system not to recreate it.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Every post uses the same id, so each call replaces the single notification instead of
        // adding another.
        startForeground(8466503, prepareNotification());

        try {
            // A repeated start keeps the receivers that the first one registered.
            if (batteryReceiver == null) {
                batteryReceiver = new BatteryReceiver();
                autoStartReceiver = new AutoStartReceiver();
                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                registerReceiver(autoStartReceiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
            }
        } catch (Exception ignored) {

        }

        startForeground(8466503, prepareNotification());

        // A repeated start keeps the loop that is already running.
        if (dThread == null) {
            dThread = new Thread(checkDataRunnable);
            dThread.start();
        }

        return START_NOT_STICKY;
    }

    // refreshes the foreground notification every minute until told to stop
    private Runnable checkDataRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop runs until the shared static flag is set or onDestroy clears dThread; an
            // interrupt alone only cuts one sleep short.
            while (!threadIsTerminate && dThread == Thread.currentThread()) {
                // Each pass rebuilds the whole notification from fresh readings.
                startForeground(8466503, prepareNotification());
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    // After an interrupt the loop checks its condition again, so a stop from
                    // onDestroy ends it without waiting out the minute.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification prepareNotification() {
        // Notification channels exist only from API 26; the first call creates the channel, and
        // later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //if no notification channel exists for this channel id
            if (mNotificationManager.getNotificationChannel(FOREGROUND_CHANNEL_ID) == null) {
                /*create notification channel using channel id */
                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(FOREGROUND_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        PendingIntent pendingIntent;
        Intent notificationIntent = new Intent(this, HomeSplashActivity.class);

        // API 31 and later require an explicit mutability flag; FLAG_UPDATE_CURRENT makes request
        // code 0 reuse and refresh one pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The reload picks up what BatteryReceiver last stored, since it writes through
        // DefaultSettings on its own schedule.
        DefaultSettings.restoreSettings(getApplicationContext());

        // The stored value is in tenths of a degree: "365" gives 36.5 ℃, and then 36.5 × 1.8 + 32
        // = 97.7 ℉.
        double temperature = (Double.parseDouble(DefaultSettings.getTemperature()) / 10);
        double temperatureF = (temperature * 1.8) + 32.0;

        long maxFreq = 0, curFreq = 0;
        // getCoresUsageGuessFromFreq holds the overall usage before one slot per core, so this
        // loops over every core.
        for (int i = 0; i < CPUInfo.getCoresUsageGuessFromFreq().length - 1; i++) {
            curFreq += CPUInfo.getCurCpuFreq(i);
            maxFreq += CPUInfo.getMaxCpuFreq(i);
        }
        // Multiplying by 100 before the long division keeps whole-percent precision: 1200000 of
        // 2400000 gives 50. The frequency files may be unreadable, leaving the sum at zero.
        int percent = maxFreq > 0 ? (int) ((curFreq * 100) / maxFreq) : 0;


        EasyMemoryMod mem = new EasyMemoryMod(this);
        long available = mem.getAvailableInternalMemorySize();
        long total = mem.getTotalInternalMemorySize();

        // Both sizes go through the same conversion, so the ratio has no unit: 32 used of 64 gives
        // 50%.
        double used = mem.convertToGb(total - available);
        double storageTotal = mem.convertToGb(total);

        double storPer = (used / storageTotal) * 100;

        long[] memoryInfo = Memory.getMemoryInfo(this);
        // Dividing by 1000000 truncates before the ratio: 3500000000 and 1750000000 become 3500
        // and 1750, giving 50%.
        int totalRam = (int) (memoryInfo[0] / 1000000);
        int currentRam = (int) (memoryInfo[2] / 1000000);
        // The float cast comes before the division; integer division would give 0 for any value
        // below the total.
        float ramPer = ((float) currentRam / totalRam) * 100;


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_service);

        // Only "C" selects Celsius; any other unit shows Fahrenheit.
        if (DefaultSettings.getUnit().equals("C")) {
            remoteViews.setTextViewText(R.id.txt_notiTemp, String.format("%.1f", temperature) + " ℃");
        } else {
            remoteViews.setTextViewText(R.id.txt_notiTemp, String.format("%.1f", temperatureF) + " ℉");
        }
        remoteViews.setTextViewText(R.id.txt_notiDetail, DefaultSettings.getPercent() + "");
        remoteViews.setTextViewText(R.id.txt_cpu, percent + "%");
        // The int cast truncates, so 49.9 shows as 49%.
        remoteViews.setTextViewText(R.id.txt_storage, (int) (storPer) + "%");
        remoteViews.setTextViewText(R.id.txt_ram, (int) (ramPer) + "%");

        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID);
        } else {
            // Before API 26 the builder takes no channel id.
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        // setOnlyAlertOnce keeps the minute-by-minute refreshes from alerting again, and
        // setOngoing keeps the user from swiping the notification away.
        notificationBuilder
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // VISIBILITY_PUBLIC shows the full content on the lock screen.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        return notificationBuilder.build();
    }
}
