/*
 * Shows a dashboard of CPU frequency use, memory and storage fill, and battery level and
 * temperature, and sends its buttons to other screens, optionally after an interstitial ad.
 * onCreate requests missing permissions, starts ad loading and binds the views, and it must run
 * before any refresh. onResume starts a Timer whose task hops to the UI thread and calls cpuData,
 * memoryData and batteryData every three seconds; onPause cancels it. CPU percentages persist as a
 * 19-value JSON array under the "CPU" key in default shared preferences; they seed the chart at
 * start and shift by one on each tick. mInterstitialAd is filled asynchronously by
 * loadInterstitial and read by coolCheck, batteryCheck and cleanCheck.
 */
package mans.auto.phone.cooling.master.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.battery.BatteryActivity;
import mans.auto.phone.cooling.master.cpu.CPUActivity;
import mans.auto.phone.cooling.master.utils.DefaultSettings;
import mans.auto.phone.cooling.master.views.LayoutRipple;
import mans.auto.phone.cooling.master.views.actionview.ActionView;
import mans.auto.phone.cooling.master.views.actionview.CloseAction;
import mans.auto.phone.cooling.master.views.actionview.MoreAction;
import mans.auto.phone.cooling.master.views.actionview.PopListener;

import org.json.JSONArray;

/**
 * The activity is the click listener for every button and popup row bound in initViews and the
 * card init methods, and onClick dispatches on the view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /*
        PopupMenu
    */

    private View pop_background;
    /**
     * The popup panel; btnClickMore and closePopView read its visibility to decide whether it is
     * open.
     */
    private View popView;
    private ActionView av_close, av_more;
    private LayoutRipple lr_pop_settings, lr_pop_more, lr_pop_share, lr_pop_rate;
    /**
     * Scale animations built in initAnim and replayed each time the popup opens or closes.
     */
    private ScaleAnimation pop_in, pop_out;

    /*
        CPU :
    */
    private TextView textTemp, textDegree;
    private TextView txt_model, txt_cores, text_cpu_range, txt_cpu_used;
    private LineChart mChart;
    /**
     * The same LineData object is handed to the chart in setupChart, so addEntry's
     * mChart.getData() returns it.
     */
    private LineData data = new LineData();
    private Button btnCool;

    /*
        Memory :
    */
    private Button btn_clean;
    private TextView memoryPercentage, memory, storagePercentage, storage;
    private ProgressBar memoryProgress, storageProgress;

    /*
        Battery :
    */

    private Button batteryCheck;
    private TextView batteryPercent, labelTimeRemains, timeRemains, temperature;
    private ProgressBar battery, temp;

    /*
        Timer TimeTask
    */
    private Timer timer;
    /**
     * Recreated on every onResume and cancelled on every onPause, because a cancelled Timer cannot
     * be scheduled again.
     */
    private TimerTask timerTask;

    /**
     * Reassigned from DefaultSettings on every battery refresh; "C" selects Celsius, and any other
     * value selects Fahrenheit.
     */
    private String Unit;

    /*
        Admob
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Builds only the list of permissions not yet granted and asks for them in one request.
        checkAndRequestPermissions();

        admob();
        initViews();
        // initViews must run first: the PopListeners created in initAnim are given popView, which
        // is still null until initViews assigns it.
        initAnim();
        // initCardViewGraph calls setupChart before its first addEntry, since addEntry does
        // nothing when the chart has no data.
        initCardViewGraph();
        initCardViewMemory();
        initBatteryCard();
    }


    private void checkAndRequestPermissions(){

        int accessNetwork = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_NETWORK_STATE);
        int accessWiFi = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_WIFI_STATE);
        int internet = ContextCompat.checkSelfPermission(this,Manifest.permission.INTERNET);

        // Stays 0 below API 28, and the check below only adds FOREGROUND_SERVICE on API 28 and up.
        int foreGroundPermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            foreGroundPermission = ContextCompat.checkSelfPermission(this,Manifest.permission.FOREGROUND_SERVICE);
        }
        
        int bootCompleted = ContextCompat.checkSelfPermission(this,Manifest.permission.RECEIVE_BOOT_COMPLETED);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if(accessNetwork != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if(accessWiFi != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if(internet != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (foreGroundPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.FOREGROUND_SERVICE);
            }
        }

        if(bootCompleted != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        }


        if(!listPermissionsNeeded.isEmpty()) {
            // Request code 1 is used for the whole batch.
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[0]),
                    1);
        }

    }


    private void admob() {

        // Ad loading below does not wait for this initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        loadInterstitial();

    }

    public void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads asynchronously; until onAdLoaded fires, mInterstitialAd stays null, so the
        // navigation methods go straight to their target screen.
        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field makes later button presses skip the ad instead of
                        // showing a stale one.
                        mInterstitialAd = null;
                    }
                });

    }

    private void initViews() {
        av_close = findViewById(R.id.btn_close);
        av_more = findViewById(R.id.btn_more);


        lr_pop_settings = findViewById(R.id.lr_pop_settings);
        lr_pop_more = findViewById(R.id.lr_pop_more);
        lr_pop_share = findViewById(R.id.lr_pop_share);
        lr_pop_rate = findViewById(R.id.lr_pop_rate);
        popView = findViewById(R.id.layout_pop);
        pop_background = findViewById(R.id.pop_background);

        av_close.setOnClickListener(this);
        av_more.setOnClickListener(this);

        lr_pop_settings.setOnClickListener(this);
        lr_pop_more.setOnClickListener(this);
        lr_pop_share.setOnClickListener(this);
        lr_pop_rate.setOnClickListener(this);

        // The dimmed backdrop starts hidden, and a tap on it closes the popup through onClick.
        pop_background.setVisibility(View.INVISIBLE);
        pop_background.setOnClickListener(this);

    }


    private void initAnim() {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        // Pivot (1.0, 0.0) relative to the view is its top-right corner, so the menu grows out of,
        // and shrinks back into, that corner.
        pop_in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        pop_out = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        pop_in.setDuration(160);
        pop_in.setInterpolator(interpolator);
        // PopListener gets the popup view plus 0 for the opening animation and 1 for the closing
        // one.
        pop_in.setAnimationListener(new PopListener(popView, 0));

        pop_out.setDuration(160);
        pop_out.setInterpolator(interpolator);
        pop_out.setAnimationListener(new PopListener(popView, 1));

        AlphaAnimation aa = new AlphaAnimation(0.3f, 0.3f);
        aa.setFillAfter(true);
        aa.setFillEnabled(true);
    }


    private void initCardViewGraph() {
        textTemp = findViewById(R.id.txt_temp);
        textDegree = findViewById(R.id.txt_degree);
        btnCool = findViewById(R.id.btn_cool);
        txt_model = findViewById(R.id.txt_model);
        txt_cores = findViewById(R.id.txt_cores);
        text_cpu_range = findViewById(R.id.txt_range);
        txt_cpu_used = findViewById(R.id.txt_cpu_used);
        mChart = findViewById(R.id.chart);

        btnCool.setOnClickListener(this);

        int numCores = Runtime.getRuntime().availableProcessors();

        txt_model.setText(Build.HARDWARE);
        txt_cores.setText(numCores + " Cores");

        setupChart();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        JSONArray json_get;
        JSONArray json_set = new JSONArray();

        try {
            // On first run the key is absent and "[]" is parsed. getInt throws for a missing or
            // non-integer index, so the inner catch pads with 0. For example, a stored [40,55]
            // yields chart points 40 and 55, then 17 zeros, and the same 19 values are written
            // back.
            json_get = new JSONArray(preferences.getString("CPU", "[]"));
            for (int i = 0; i < 19; i++) {
                try {
                    addEntry(json_get.getInt(i));
                    json_set.put(json_get.getInt(i));
                } catch (Exception e) {
                    addEntry(0);
                    json_set.put(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CPU", json_set.toString());
        // commit writes synchronously, so cpuData's later read sees the normalised array.
        editor.commit();

    }


    private void setupChart() {
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);

        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.TRANSPARENT);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(false);
        xAxis.setDrawAxisLine(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // Fixed 0 to 100 range, matching the integer percentages passed to addEntry.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font_3.ttf"));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        data.setValueTextColor(getResources().getColor(R.color.colorPrimaryDark));
        mChart.setData(data);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        l.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font_3.ttf"));
    }


    private void addEntry(float value) {
        LineData data = mChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            // The first call creates and attaches the single data set at index 0; later calls
            // reuse it.
            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }
            // The x value is the count before adding, so points get x = 0, 1, 2 and so on without
            // gaps.
            data.addEntry(new Entry(set.getEntryCount(), value), 0);
            data.notifyDataChanged();

            mChart.notifyDataSetChanged();
            // At most 18 x units are visible; older points scroll out of view but stay in the data
            // set, which grows by one per tick.
            mChart.setVisibleXRangeMaximum(18);
            mChart.moveViewToAnimated(set.getEntryCount(), value, YAxis.AxisDependency.RIGHT, 2000);
        }

    }


    private LineDataSet createSet() {
        LineDataSet set = new LineDataSet(null, getString(R.string.dataset_name));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColors(ColorTemplate.VORDIPLOM_COLORS[0]);
        set.setCircleColor(getResources().getColor(R.color.colorPrimaryDark));
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        set.setDrawCircleHole(false);
        set.setValueTextColor(getResources().getColor(R.color.colorPrimaryDark));
        set.setValueTextSize(10f);
        set.setDrawFilled(true);
        set.setDrawValues(false);
        // In MPAndroidChart, setColor replaces the colour list set by setColors above, so the line
        // ends up in colorPrimaryDark.
        set.setColor(getResources().getColor(R.color.colorPrimaryDark));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        // The gradient fill drawable is used on API 18 and up; older versions get a flat fill
        // colour.
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_primarydark);
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        return set;
    }


    private void initCardViewMemory() {
        btn_clean = findViewById(R.id.btn_clean);

        memory = findViewById(R.id.txt_memory);
        memoryPercentage = findViewById(R.id.txt_memoryPercentage);
        memoryProgress = findViewById(R.id.pb_memoryProgress);

        storage = findViewById(R.id.txt_storage);
        storagePercentage = findViewById(R.id.txt_storagePercentage);
        storageProgress = findViewById(R.id.pb_storageProgress);

        btn_clean.setOnClickListener(this);

    }


    private void initBatteryCard() {
        batteryCheck = findViewById(R.id.btn_batteryCheck);

        batteryPercent = findViewById(R.id.txt_batteryPercent);
        labelTimeRemains = findViewById(R.id.txt_labelTimeRemains);
        timeRemains = findViewById(R.id.txt_timeRemains);
        temperature = findViewById(R.id.txt_temperature);
        battery = findViewById(R.id.pb_battery);
        temp = findViewById(R.id.pb_temp);

        batteryCheck.setOnClickListener(this);

    }


    private void cpuData() {
        int numCores = Runtime.getRuntime().availableProcessors();
        int minTmp = 0, maxTmp = 0;
        int temp_cur = 0, temp_total = 0;

        // The sysfs cpufreq files report kHz, so dividing by 1000 gives MHz. Any unreadable file
        // gives 0.
        for (int i = 0; i < numCores; i++) {
            int cur = readIntegerFile("/sys/devices/system/cpu/cpu" + i
                    + "/cpufreq/scaling_cur_freq") / 1000;

            int min = readIntegerFile("/sys/devices/system/cpu/cpu" + i
                    + "/cpufreq/cpuinfo_min_freq") / 1000;
            int max = readIntegerFile("/sys/devices/system/cpu/cpu" + i
                    + "/cpufreq/cpuinfo_max_freq") / 1000;
            // minTmp takes the first core's minimum (even 0) and afterwards only a smaller
            // positive one; a 0 on the first core is replaced by the next core's value.
            if ((min > 0 && min < minTmp) || minTmp == 0) {
                minTmp = min;
            }
            if (max > maxTmp || maxTmp == 0) {
                maxTmp = max;
            }
            temp_cur += cur;
            // This adds the running maximum so far, not core i's own maximum. With cur 1000, 1200,
            // 800, 600 and max 2000, 2000, 2400, 2400, the total is 2000+2000+2400+2400 = 8800.
            // The used share is 3600*100/8800 = 40 after integer division.
            temp_total += maxTmp;
        }

        // With maxTmp 2400 the text reads "… MHz - 2.4 GHz"; "#.##" drops trailing zeros.
        text_cpu_range.setText(minTmp + " MHz - " + new DecimalFormat("#.##").format((float) maxTmp / 1000) + " GHz");
        // the frequency files may be unreadable, leaving the total at zero
        int percent = temp_total > 0 ? temp_cur * 100 / temp_total : 0;
        txt_cpu_used.setText(percent + "%");
        // The same percent drives the label, the chart point and the stored history, so all three
        // stay aligned.
        addEntry(percent);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        JSONArray json_get;
        JSONArray json_set = new JSONArray();

        try {
            json_get = new JSONArray(preferences.getString("CPU", "[]"));
            // Copies indices 1 to 18 of the stored array, padding missing ones with 0. Appending
            // percent then restores a 19-value window with the oldest value dropped. For example,
            // [a0..a18] becomes [a1..a18, percent].
            for (int i = 0; i < 18; i++) {
                try {
                    json_set.put(json_get.getInt(i + 1));
                } catch (Exception e) {
                    json_set.put(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        json_set.put(percent);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CPU", json_set.toString());
        editor.commit();

    }


    /**
     * Returns 0 whenever the file is missing, empty (readLine gives null, so parseInt throws) or
     * not a plain integer. Callers treat 0 as "no reading".
     */
    private static int readIntegerFile(String filePath) {
        int i = 0;
        try {
            RandomAccessFile reader = new RandomAccessFile(filePath, "r");
            try {
                String line = reader.readLine();
                i = Integer.parseInt(line);
            } finally {
                // The finally block closes the reader even when parsing fails.
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }


    private void memoryData() {
        //memory
        ActivityManager.MemoryInfo mi = getMemoryInfo();
        long total = mi.totalMem;
        // Used memory is derived as total minus available, as reported by ActivityManager.
        long used = total - mi.availMem;

        double cur_memory = used * Math.pow(1024, -2);
        double total_memory = total * Math.pow(1024, -2);

        Formatter cur_formatter = new Formatter().format("%.0fMB", cur_memory);
        Formatter total_formatter = new Formatter().format("%.0fMB", total_memory);

        // Each value switches from MB to GB separately once it exceeds 1024 MB. For example,
        // 3,221,225,472 bytes is 3072 MB and shows as "3.00GB", while 900 MB used stays "900MB".
        if (total_memory > 1024) {
            total_memory = total * Math.pow(1024, -3);
            total_formatter = new Formatter().format("%.2fGB", total_memory);
        }
        if (cur_memory > 1024) {
            cur_memory = used * Math.pow(1024, -3);
            cur_formatter = new Formatter().format("%.2fGB", cur_memory);
        }

        memory.setText(cur_formatter.toString() + "/" + total_formatter.toString());
        // The cast truncates: 1,500 MB of 3,072 MB is 48.8%, so it shows 48%.
        memoryPercentage.setText((int) (used * 100.0 / total) + "%");

        memoryProgress.setMax(100);
        memoryProgress.setProgress((int) (used * 100.0 / total));


        //storage
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

        // Bytes scaled by 1024^-3 give GiB, and used storage is total minus available to the app.
        double total_storage = statFs.getTotalBytes() * Math.pow(1024, -3);
        double free_storage = statFs.getAvailableBytes() * Math.pow(1024, -3);
        double cur_storage = total_storage - free_storage;

        Formatter total_storage_formatter = new Formatter().format("%.1fGB", total_storage);
        Formatter free_storage_formatter = new Formatter().format("%.1fGB", cur_storage);

        storage.setText(free_storage_formatter.toString() + "/" + total_storage_formatter.toString());
        // If the total were 0, the division gives NaN, and casting NaN to int yields 0.
        storagePercentage.setText((int) ((cur_storage / total_storage) * 100) + "%");

        storageProgress.setMax(100);
        storageProgress.setProgress((int) ((cur_storage / total_storage) * 100));

    }


    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // get Memory Information from activityManager, and push to 'mi'
        activityManager.getMemoryInfo(mi);
        //return memory info
        return mi;
    }


    private void batteryData() {
        BatteryManager bm = (BatteryManager) getApplicationContext().getSystemService(BATTERY_SERVICE);
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // broadcast without subscribing to updates.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        battery.setMax(100);
        // BATTERY_PROPERTY_CAPACITY is already a percentage, so the bar maximum is 100.
        battery.setProgress(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        batteryPercent.setText(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%");

        // A missing status extra yields -1 and falls to the default branch.
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                labelTimeRemains.setText(getString(R.string.battery_status_charging));
                timeRemains.setText(pluggedFromIntent(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)));
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                labelTimeRemains.setText("Remains");
                int batteryCharge = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 10000;
                // For example, a counter of 3,000,000 becomes 300, and 300/15 = 20 and (300%15)*4
                // = 0 give "20H 0Mins".
                timeRemains.setText((batteryCharge / 15) + "H " + (batteryCharge % 15) * 4 + "Mins");
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                labelTimeRemains.setText("Plugged");
                timeRemains.setText(getString(R.string.battery_status_not_charging));
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                labelTimeRemains.setText("Plugged");
                timeRemains.setText(getString(R.string.battery_status_full));
                break;
            default:
                labelTimeRemains.setText("Battery Status");
                timeRemains.setText(getString(R.string.battery_status_unknown));
        }

        // Settings are reloaded on each tick, so a unit change made in SettingsActivity appears on
        // the next refresh.
        DefaultSettings.restoreSettings(HomeActivity.this);

        Unit = DefaultSettings.getUnit();

        if (Unit.equals("C")) {
            // The stored temperature string is divided by ten, so "352" displays as 35.2.
            textTemp.setText(String.format("%.1f", Float.parseFloat(DefaultSettings.getTemperature()) / 10));
            textDegree.setText(("\u2103"));


            temperature.setText(String.format("%.1f", Float.parseFloat(DefaultSettings.getTemperature()) / 10) + " " + ("\u2103"));
            temp.setMax(90);
            // The integer division truncates to whole degrees; "352" gives progress 35 on a 0 to
            // 90 bar.
            temp.setProgress(Integer.parseInt(DefaultSettings.getTemperature()) / 10);
        } else {
            textTemp.setText(String.format("%.1f",
                    (((Float.parseFloat(DefaultSettings.getTemperature()) / 10 * 1.8) + 32))));
            textDegree.setText(("\u2109"));


            temperature.setText(String.format("%.1f",
                    (((Float.parseFloat(DefaultSettings.getTemperature()) / 10 * 1.8) + 32))) + "  " + ("\u2109"));


            // 194 is 90 °C converted (90*1.8+32), keeping the bar's scale equal to the Celsius
            // branch.
            temp.setMax(194);
            // The integer division happens before scaling: "352" gives 35, then 35*1.8+32 = 95.0,
            // so the progress is 95.
            temp.setProgress((int) (((Integer.parseInt(DefaultSettings.getTemperature()) / 10 * 1.8) + 32)));
        }

    }


    /**
     * String value from {@link Intent}'s {@code Extra}.
     *
     * @param raw raw value from {@link Intent#EXTRA_PLUGGED}.
     * @return appropriate description.
     */
    private String pluggedFromIntent(int raw) {
        // Any other value, including -1 when the plugged extra is absent, falls to the default
        // text with the raw number.
        switch (raw) {
            case 0:
                return getString(R.string.battery);
            case BatteryManager.BATTERY_PLUGGED_AC:
                return getString(R.string.battery_plugged_ac_charger);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return getString(R.string.battery_plugged_usb_port);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return getString(R.string.battery_plugged_wireless);
            default:
                return "Unexpected value: " + raw;
        }
    }


    public void task() {
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view updates are posted
                // to the UI thread.
                HomeActivity.this.runOnUiThread(() -> {
                    cpuData();
                    memoryData();
                    batteryData();

                });
            }
        };

        // The first run comes after 1 ms, so the cards fill almost at once on resume; later runs
        // follow every 3000 ms.
        timer.schedule(timerTask, 1, 3000);
    }


    public void coolCheck() {
        Intent intentCpu = new Intent(HomeActivity.this, CPUActivity.class);
        // With a loaded ad, navigation is deferred to the ad callbacks: either dismissal or a
        // failure to show opens the target and finishes this screen, so exactly one path runs.
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    startActivity(intentCpu);
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    startActivity(intentCpu);
                    finish();
                }

            });
            mInterstitialAd.show(HomeActivity.this);
        } else {
            // Without an ad, the activity navigates and finishes immediately.
            startActivity(intentCpu);
            finish();
        }
    }

    /**
     * Follows the same ad-then-navigate sequence as coolCheck, opening BatteryActivity.
     */
    public void batteryCheck() {
        Intent intentBattery = new Intent(HomeActivity.this, BatteryActivity.class);
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    startActivity(intentBattery);
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    startActivity(intentBattery);
                    finish();
                }

            });
            mInterstitialAd.show(HomeActivity.this);
        } else {
            startActivity(intentBattery);
            finish();
        }
    }

    /**
     * Follows the same ad-then-navigate sequence as coolCheck, opening SystemActivity.
     */
    public void cleanCheck() {
        Intent intentSystem = new Intent(HomeActivity.this, SystemActivity.class);
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    startActivity(intentSystem);
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    startActivity(intentSystem);
                    finish();
                }

            });
            mInterstitialAd.show(HomeActivity.this);
        } else {
            startActivity(intentSystem);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh Timer each time the screen returns to the foreground.
        task();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having run first, which the activity lifecycle ensures before any
        // onPause.
        timerTask.cancel();
        timer.cancel();
        timer.purge();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // The close button goes through the overridden back handling, so it also shows the
                // rating dialog.
                onBackPressed();
                break;

            case R.id.btn_more:
                btnClickMore();
                break;

            case R.id.btn_cool:
                coolCheck();
                break;

            case R.id.btn_clean:
                cleanCheck();
                break;

            case R.id.btn_batteryCheck:
                batteryCheck();
                break;

            case R.id.lr_pop_settings:
                closePopView();
                // Each popup row closes the menu first, then starts its own intent.
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.lr_pop_more:
                closePopView();
                String url = getString(R.string.apps_more);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case R.id.lr_pop_share:
                closePopView();
                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareintent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
                shareintent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.app_name) +
                        " is a free app available here\n" + getString(R.string.apps_url));
                startActivity(Intent.createChooser(shareintent, "Share " + getString(R.string.app_name)));
                break;
            case R.id.lr_pop_rate:
                closePopView();
                String url2 = getString(R.string.apps_url);
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri.parse(url2));
                startActivity(i2);
                break;
            case R.id.pop_background:
                closePopView();
                break;
        }
    }

    private void btnClickMore() {
        // The more button toggles: a visible popup is closed, otherwise the icon switches to the
        // close action and the opening animation plays.
        if (popView.getVisibility() == View.VISIBLE) {
            closePopView();
        } else {
            av_more.setAction(new CloseAction(), 1);
            popView.clearAnimation();
            popView.startAnimation(pop_in);
            pop_background.setVisibility(View.VISIBLE);
        }
    }

    private void closePopView() {
        // Does nothing when the popup is already hidden, so every menu row and the backdrop can
        // call it without checking.
        if (popView.getVisibility() == View.VISIBLE) {
            av_more.setAction(new MoreAction(), 1);
            popView.clearAnimation();
            popView.startAnimation(pop_out);
            pop_background.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: the dialog is shown with cancel disabled, and
        // super.onBackPressed is not called.
        RateUsDialog rateUsDialog = new RateUsDialog(this);
        rateUsDialog.setCancelable(false);
        rateUsDialog.show();
    }


}
