/*
 * Shows a CPU cooling screen: a timed splash of scan, fan and snow animations plays over a cooling
 * layout for about seven seconds, then slides away to reveal per-core frequency rows, overall
 * usage, temperature and a usage history chart. initSplash queues its stages on a main-thread
 * Handler. initCPU seeds the chart from a 19-value history stored as a JSON array under the
 * preferences key "CPU", then starts a Timer that refreshes every view every 3 seconds. Each tick
 * rewrites that stored history, so the chart picks up where it left off the next time the screen
 * opens. onDestroy stops both the Timer and the Handler's pending stages.
 */
package mans.auto.phone.cooling.master.cpu;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.ui.BaseActivity;
import mans.auto.phone.cooling.master.ui.HomeActivity;
import mans.auto.phone.cooling.master.utils.DefaultSettings;
import mans.auto.phone.cooling.master.views.actionview.ActionView;

import org.json.JSONArray;

public class CPUActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_tips;
    private GridView list;
    private TextView textTemp, textDegree, txt_usage;
    private RelativeLayout layout_cooling, layout_cpu;
    /**
     * Rebuilt from scratch on every timer tick, one row per core, and handed to a new CPUAdapter
     * each time.
     */
    private ArrayList<CPUModel> cpuModels;
    private CPUAdapter adapter;
    private LineChart mChart;
    /**
     * Attached to the chart in setupData; addEntry later reaches this same object through
     * mChart.getData().
     */
    private LineData data = new LineData();
    private ActionView btn_close;

    /**
     * Refreshed from DefaultSettings on every tick, so a unit change shows up within one 3-second
     * cycle.
     */
    private String Unit;
    private Timer timer;
    /**
     * Created on the main thread, so every splash stage it posts runs on the UI thread; onDestroy
     * drops any stage still pending.
     */
    private final Handler handler = new Handler();

    /**
     * Plays four stages at fixed delays after the call: at 1 s the CPU scan image fades into the
     * temperature scan, at 3 s that fades into the spinning fan, at 4 s the snow images start, and
     * at 7 s the cooling layout slides down by its own height.
     */
    public void initSplash() {
        final ImageView img_scan_cpu = findViewById(R.id.img_scan_cpu);
        final ImageView img_scan_temp = findViewById(R.id.img_scan_temp);
        final ImageView img_coolingFan = findViewById(R.id.img_coolingFan);
        final ImageView ringView1 = findViewById(R.id.ring1);
        final ImageView ringView2 = findViewById(R.id.ring2);
        final ImageView snow1 = findViewById(R.id.img_snow1);
        final ImageView snow2 = findViewById(R.id.img_snow2);
        final ImageView snow3 = findViewById(R.id.img_snow3);
        final ImageView snow4 = findViewById(R.id.img_snow4);
        final ImageView snow5 = findViewById(R.id.img_snow5);
        final ImageView snow6 = findViewById(R.id.img_snow6);
        final Animation ringAnimation1 = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        final Animation ringAnimation2 = AnimationUtils.loadAnimation(this, R.anim.rotate2);
        final Animation animationFan = AnimationUtils.loadAnimation(this, R.anim.cooling_fan);
        final Animation animationSnow = AnimationUtils.loadAnimation(this, R.anim.activity_snow);
        final Animation animationSnowFade = AnimationUtils.loadAnimation(this, R.anim.alpha_snow);
        ringView1.startAnimation(ringAnimation1);
        ringView2.startAnimation(ringAnimation2);
        img_scan_cpu.setVisibility(View.VISIBLE);
        img_scan_temp.setVisibility(View.GONE);
        img_coolingFan.setVisibility(View.GONE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next image is made visible at alpha 0 when the fade-out starts and fades in
                // only when it ends, so the two images swap without overlapping at full opacity.
                img_scan_cpu.animate().setDuration(600).alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        img_scan_temp.setAlpha(0);
                        img_scan_temp.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        img_scan_temp.animate().setDuration(600).alpha(1);
                        img_scan_cpu.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_scan_temp.animate().setDuration(600).alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        img_coolingFan.setAlpha(0);
                        img_coolingFan.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        img_coolingFan.animate().setDuration(600).alpha(1);
                        img_scan_temp.setVisibility(View.GONE);
                        img_coolingFan.startAnimation(animationFan);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }, 3000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                snow1.setVisibility(View.VISIBLE);
                snow2.setVisibility(View.VISIBLE);
                snow3.setVisibility(View.VISIBLE);
                snow4.setVisibility(View.VISIBLE);
                snow5.setVisibility(View.VISIBLE);
                snow6.setVisibility(View.VISIBLE);
                // The first three flakes share one animation and the last three share the fading
                // one, so each group moves in step.
                snow1.startAnimation(animationSnow);
                snow2.startAnimation(animationSnow);
                snow3.startAnimation(animationSnow);
                snow4.startAnimation(animationSnowFade);
                snow5.startAnimation(animationSnowFade);
                snow6.startAnimation(animationSnowFade);
            }
        }, 4000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // layout_cpu becomes visible as the slide starts, so the CPU screen is revealed
                // from behind; the ad is requested only once the slide has finished.
                layout_cooling.animate().setDuration(600).translationY(layout_cooling.getHeight()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        layout_cpu.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        layout_cooling.setVisibility(View.GONE);
                        admob();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }, 7000);
    }

    /**
     * setupData must run before the history loop, because addEntry does nothing while the chart
     * has no LineData.
     */
    public void initCPU() {
        btn_close = findViewById(R.id.btn_close);
        textTemp = findViewById(R.id.txt_temp);
        textDegree = findViewById(R.id.txt_degree);
        btn_tips = findViewById(R.id.btn_tips);
        txt_usage = findViewById(R.id.txt_usage);
        mChart = findViewById(R.id.chart);
        list = findViewById(R.id.list);
        btn_close.setOnClickListener(this);
        btn_tips.setOnClickListener(this);
        setupChart();
        setupAxes();
        setupData();
        setLegend();
        // Each of the 19 slots takes the stored value or 0 when it is missing, so a fresh install
        // draws a flat line at 0 and the array written back always holds exactly 19 ints. If the
        // stored string is not valid JSON, the outer catch leaves jsonArray empty, no points are
        // added, and "[]" is written back.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        JSONArray jsonArray = new JSONArray();
        try {
            JSONArray prevArray = new JSONArray(preferences.getString("CPU", "[]"));
            for (int i = 0; i < 19; i++) {
                try {
                    addEntry(prevArray.getInt(i));
                    jsonArray.put(prevArray.getInt(i));
                } catch (Exception ex) {
                    addEntry(0);
                    jsonArray.put(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CPU", jsonArray.toString());
        editor.commit();
        cpuModels = new ArrayList<>();
        // The first tick runs after 1 s, then every 3 s on the UI thread, until onDestroy cancels
        // the timer.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                CPUActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cpuModels.clear();
                        float curs = 0;
                        float maxs = 0;
                        // getCoresUsageGuessFromFreq holds the overall usage before one slot per
                        // core, so this loops over every core.
                        for (int i = 0; i < CPUInfo.getCoresUsageGuessFromFreq().length - 1; ++i) {
                            float cur = CPUInfo.getCurCpuFreq(i);
                            float max = CPUInfo.getMaxCpuFreq(i);
                            curs += cur;
                            maxs += max;
                            String current;
                            String maximum;
                            // Frequencies above 999999 are shown in GHz and the rest in MHz, with
                            // the value divided by 1000000 or 1000; for example, 1800000 shows as
                            // "1.80GHz" and 652800 as "653MHz".
                            if (cur > 999999)
                                current = String.format("%.2f", cur / 1000000.0f) + "GHz";
                            else
                                current = String.format("%.0f", cur / 1000.0f) + "MHz";
                            if (max > 999999)
                                maximum = String.format("%.2f", max / 1000000.0f) + "GHz";
                            else
                                maximum = String.format("%.0f", max / 1000.0f) + "MHz";
                            // Per-core usage is the current frequency as an integer percentage of
                            // that core's maximum, truncated by the cast: 1200000 of 1800000 gives
                            // 66.
                            cpuModels.add(new CPUModel("cpu " + (i + 1), (int) (cur * 100 / max), current, maximum));
                        }
                        // A new adapter is set on every tick rather than the old one being
                        // updated.
                        adapter = new CPUAdapter(cpuModels, getApplicationContext());
                        list.setAdapter(adapter);
                        list.invalidate();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CPUActivity.this);
                        // Shift the stored history by one and append the newest usage sample
                        JSONArray jsonArray = new JSONArray();
                        try {
                            // Slots 1 to 18 of the old history become slots 0 to 17, and the new
                            // sample is appended as slot 18, keeping the window at 19 values;
                            // [a0..a18] becomes [a1..a18, new].
                            JSONArray prevArray = new JSONArray(preferences.getString("CPU", "[]"));
                            for (int i = 0; i < 18; i++) {
                                try {
                                    jsonArray.put(prevArray.getInt(i + 1));
                                } catch (Exception ex) {
                                    jsonArray.put(0);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Overall usage is the sum of current frequencies over the sum of
                        // maximums, not the mean of per-core percentages: cores at 1.0 of 2.0 and
                        // 0.5 of 2.0 give 1.5 * 100 / 4.0 = 37.5, stored as 37.
                        curs = curs * 100 / maxs;
                        jsonArray.put((int) curs);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("CPU", jsonArray.toString());
                        editor.commit();
                        addEntry((int) curs);
                        txt_usage.setText((int) curs + "%");
                        // Settings are reloaded on each tick so the unit and temperature reflect
                        // the latest saved values.
                        DefaultSettings.restoreSettings(CPUActivity.this);
                        Unit = DefaultSettings.getUnit();
                        if (Unit.equals("C")) {
                            // The stored temperature is parsed as a float and divided by 10; for
                            // example, "352" shows as 35.2 ℃, or 35.2 * 1.8 + 32 = 95.36, shown as
                            // "95.4" ℉.
                            textTemp.setText(String.format("%.1f", Float.parseFloat(DefaultSettings.getTemperature()) / 10));
                            textDegree.setText("℃");
                        } else {
                            textTemp.setText(String.format("%.1f", ((Float.parseFloat(DefaultSettings.getTemperature()) / 10) * 1.8) + 32));
                            textDegree.setText("℉");
                        }
                    }
                });
            }
        }, 1000, 3000);
    }

    /**
     * Touch, zoom and scaling are switched off, so the chart only moves through addEntry's own
     * scrolling.
     */
    private void setupChart() {
        mChart.getDescription().setEnabled(false);

        mChart.setTouchEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The left axis is fixed to 0–100 to match the percentage samples; the x axis and right axis
     * are hidden.
     */
    private void setupAxes() {
        XAxis xl = mChart.getXAxis();
        xl.setTextColor(Color.BLACK);
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(false);
        xl.setDrawAxisLine(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTypeface(Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/font_3.ttf"));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void setupData() {
        data.setValueTextColor(getResources().getColor(R.color.colorPrimaryDark));
        mChart.setData(data);
    }

    private void setLegend() {
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        l.setTypeface(Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/font_3.ttf"));
    }

    /**
     * Builds the one line series the chart uses: a cubic curve with circles and no value labels.
     * On API 18 and above the fill uses a gradient drawable, and on older versions a solid colour.
     */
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
		set.setColor(getResources().getColor(R.color.colorPrimaryDark));
		set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_primarydark);
			set.setFillDrawable(drawable);
		} else {
			set.setFillColor(getResources().getColor(R.color.colorPrimaryDark));
		}
        return set;
    }

    /**
     * Each value is added at x equal to the series' current entry count, so points run 0, 1, 2,
     * and so on. The visible range is capped at 18 x units, and the view scrolls to the newest
     * point over 2 s, which makes the chart move as a sliding window. The series is created lazily
     * on the first call.
     */
    private void addEntry(float value) {
        LineData data = mChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }
            data.addEntry(new Entry(set.getEntryCount(), value), 0);
            data.notifyDataChanged();
            mChart.notifyDataSetChanged();
            mChart.setVisibleXRangeMaximum(18);
            mChart.moveViewToAnimated(set.getEntryCount(), value, YAxis.AxisDependency.RIGHT, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the cooling layout is shown at first. initCPU starts the timer right away, so the
        // CPU views already hold data when the splash reveals them at 7 s.
        setContentView(R.layout.activity_cpumain);
        layout_cpu = findViewById(R.id.layout_cpu);
        layout_cooling = findViewById(R.id.layout_cooling);
        layout_cpu.setVisibility(View.GONE);
        layout_cooling.setVisibility(View.VISIBLE);
        initSplash();
        initCPU();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks touching destroyed views, and passing null
        // removes every queued splash stage.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs once, from the end of the final splash stage: it initializes the Mobile Ads SDK and
     * requests a banner for the adView in the layout.
     */
    private void admob() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close returns to HomeActivity and finishes this screen; tips opens TipsActivity on
            // top, so back returns here with the timer still running.
            case R.id.btn_close:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;

            case R.id.btn_tips:
                startActivity(new Intent(this, TipsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens HomeActivity and finishes this screen before handing back to the default back
        // handling.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        super.onBackPressed();
    }
}
