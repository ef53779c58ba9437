/*
 * Shows a scanning animation for three seconds, then slides it away to reveal a battery details
 * panel and loads a banner ad once the slide finishes. The panel is filled once in onCreate from
 * EasyBatteryMod and BatteryManager, while it is still hidden. Temperatures appear in Celsius or
 * Fahrenheit depending on the saved unit. The shared Handler holds the delayed reveal, and
 * onDestroy clears it. The back button and the system back action both return to HomeActivity.
 */
package mans.auto.phone.cooling.master.battery;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import github.nisrulz.easydeviceinfo.base.BatteryHealth;
import github.nisrulz.easydeviceinfo.base.ChargingVia;
import github.nisrulz.easydeviceinfo.base.EasyBatteryMod;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.ui.BaseActivity;
import mans.auto.phone.cooling.master.ui.HomeActivity;
import mans.auto.phone.cooling.master.utils.DefaultSettings;
import mans.auto.phone.cooling.master.views.actionview.ActionView;

public class BatteryActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout layout_scanning;
	private RelativeLayout layout_battery;
	private String Unit;
	/**
	 * Seeded from the saved setting in onCreate, then replaced by the live battery reading in
	 * initBatteryView.
	 */
	private double temp_c = 0;
	private double temp_f = 0;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery);
		// Settings are restored before the unit and temperature are read from DefaultSettings.
		DefaultSettings.restoreSettings(this);
		Unit = DefaultSettings.getUnit();

		temp_c = Double.parseDouble(DefaultSettings.getTemperature());
		// Fahrenheit is 1.8 × Celsius + 32, so 30 °C gives 86 °F.
		temp_f = (1.8 * temp_c) + 32;

		layout_scanning = findViewById(R.id.layout_scanning);
		layout_battery = findViewById(R.id.layout_battery);

		// The battery panel is populated first; initScanningView then shows the scanning layer and
		// hides the panel until the delayed reveal.
		initBatteryView();
		initScanningView();
	}

	private void admob() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	public void initScanningView() {
		layout_scanning.setVisibility(View.VISIBLE);
		layout_battery.setVisibility(View.GONE);

		RelativeLayout layout_overlay = findViewById(R.id.layout_overlay);
		ImageView img_scan_light = findViewById(R.id.img_scan_light);
		// Moves from y offset -100 to -900 over 700 ms and reverses forever, so the view sweeps up
		// and down. The overlay and the scan light share one instance and move in step.
		final Animation animationOverlay = new TranslateAnimation(0, 0, -100, -900);
		animationOverlay.setDuration(700);
		animationOverlay.setFillAfter(true);
		animationOverlay.setRepeatCount(Animation.INFINITE);
		animationOverlay.setRepeatMode(Animation.REVERSE);
		layout_overlay.startAnimation(animationOverlay);
		img_scan_light.startAnimation(animationOverlay);

		// After 3000 ms the panel becomes visible beneath the scanning layer. That layer then
		// slides down by its own height over 600 ms. Only when the slide ends is it removed and
		// the ad requested.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout_battery.setVisibility(View.VISIBLE);
				layout_scanning.animate().setDuration(600)
						.translationY(layout_scanning.getHeight())
						.setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								layout_scanning.setVisibility(View.GONE);
								admob();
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
	}

	private void initBatteryView() {
		ActionView btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		ProgressBar progressBattery = findViewById(R.id.progress_battery);
		TextView txt_percent = findViewById(R.id.txt_percent);
		TextView txt_estimated = findViewById(R.id.txt_estimated);
		TextView txt_charging = findViewById(R.id.txt_charging);
		LinearLayout layout_estimated = findViewById(R.id.layout_estimated);
		TextView txt_timeHour = findViewById(R.id.txt_timeHour);
		TextView txt_timeMinutes = findViewById(R.id.txt_timeMinutes);
		TextView txt_health = findViewById(R.id.txt_health);
		TextView txt_voltage = findViewById(R.id.txt_voltage);
		TextView txt_temperature = findViewById(R.id.txt_temperature);
		TextView txt_technology = findViewById(R.id.txt_technology);
		TextView txt_temp = findViewById(R.id.txt_temp);
		TextView txt_capacity = findViewById(R.id.txt_capacity);
		TextView txt_total_capacity = findViewById(R.id.txt_total_capacity);
		TextView txt_voltag = findViewById(R.id.txt_voltag);
		TextView txt_status = findViewById(R.id.txt_status);

		Button btn_optimize = findViewById(R.id.btn_optimize);
		btn_optimize.setOnClickListener(this);

		final EasyBatteryMod easy = new EasyBatteryMod(this);
		int percentage = easy.getBatteryPercentage();
		progressBattery.setMax(100);
		progressBattery.setProgress(percentage);
		txt_percent.setText(percentage + "%");

		if (!easy.isDeviceCharging()) {
			BatteryManager bm = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
			// CHARGE_COUNTER is in microampere-hours, so dividing by 10000 gives units of 10 mAh.
			// Each 15 units count as one hour, and each leftover unit counts as 4 minutes. For
			// example, 3,070,000 gives 307, shown as 20 h and 28 min.
			int batteryCharge = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 10000;
			txt_charging.setVisibility(View.GONE);
			layout_estimated.setVisibility(View.VISIBLE);
			txt_estimated.setText("Estimated battery life");
			txt_timeHour.setText(batteryCharge / 15 + "");
			// The remainder is 0–14, so the minutes shown range from 0 to 56.
			txt_timeMinutes.setText(batteryCharge % 15 * 4 + "");
			txt_status.setText("Discharging");
		} else {
			txt_charging.setVisibility(View.VISIBLE);
			layout_estimated.setVisibility(View.GONE);
			txt_estimated.setText("Charging battery");
			switch (easy.getChargingSource()) {
				case ChargingVia.USB:
					txt_charging.setText("via USB");
					break;
				case ChargingVia.AC:
					txt_charging.setText("via AC");
					break;
				case ChargingVia.WIRELESS:
					txt_charging.setText("via Wireless");
					break;
				case ChargingVia.UNKNOWN_SOURCE:
					txt_charging.setText("Unknown Source");
					break;
				default:
					txt_charging.setText("Default charging");
					break;
			}
			txt_status.setText("Charging");
		}

		// Any health value other than GOOD shows "Having issues".
		switch (easy.getBatteryHealth()) {
			case BatteryHealth.HAVING_ISSUES:
				txt_health.setText("Having issues");
				break;
			case BatteryHealth.GOOD:
				txt_health.setText("Good");
				break;
			default:
				txt_health.setText("Having issues");
				break;
		}

		// The reading is divided by 1000 and printed to one decimal, so 4123 shows as "4.1 V". Two
		// views show the same value.
		txt_voltage.setText(String.format("%.1f", (float) easy.getBatteryVoltage() / 1000) + " V");
		txt_voltag.setText(String.format("%.1f", (float) easy.getBatteryVoltage() / 1000) + " V");
		// The live battery temperature replaces the value seeded from settings before display.
		temp_c = easy.getBatteryTemperature();
		temp_f = (1.8 * temp_c) + 32;

		// Any unit other than "C" falls through to Fahrenheit.
		if (Unit.equals("C")) {
			txt_temperature.setText(String.format("%.1f", temp_c) + " ℃");
			txt_temp.setText(String.format("%.1f", temp_c) + " ℃");
		} else {
			txt_temperature.setText(String.format("%.1f", temp_f) + "  ℉");
			txt_temp.setText(String.format("%.1f", temp_f) + "  ℉");
		}
		txt_technology.setText(easy.getBatteryTechnology());

		BatteryManager bm = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
		// Here the counter is divided by 1000 to give mAh, so 2,500,000 shows as "2500 mAh",
		// followed by the current percentage.
		int capacity = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 1000;
		txt_capacity.setText(capacity + " mAh" + " / " + easy.getBatteryPercentage() + "%");

		String PowerProfileClass = "com.android.internal.os.PowerProfile";
		// The total capacity comes from a non-public platform class through reflection. If any
		// step throws, the exception is caught and txt_total_capacity keeps whatever text the
		// layout gave it.
		try {
			Object powerProfile = Class.forName(PowerProfileClass).getConstructor(Context.class).newInstance(this);
			double batteryCapacity = (double) Class.forName(PowerProfileClass).getMethod("getBatteryCapacity").invoke(powerProfile);
			txt_total_capacity.setText(batteryCapacity + " mAh");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_optimize:
				// Opens the system's power usage summary screen by action name.
				Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending reveal so it cannot run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, HomeActivity is started explicitly and this activity
		// finishes.
		super.onBackPressed();
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
