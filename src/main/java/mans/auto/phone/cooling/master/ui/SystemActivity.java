/*
 * Shows a read-only page of storage, RAM, battery, hardware, OS and screen details, plus an ad
 * banner. onCreate loads the layout, then each init method finds its own views and fills them
 * once. Battery is the exception: its views are refreshed by a broadcast receiver that is
 * registered in initBattery and unregistered in onDestroy. Both the back button and the system
 * back key go through onBackPressed, which returns to HomeActivity.
 */
package mans.auto.phone.cooling.master.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import github.nisrulz.easydeviceinfo.base.BatteryHealth;
import github.nisrulz.easydeviceinfo.base.ChargingVia;
import github.nisrulz.easydeviceinfo.base.EasyBatteryMod;
import github.nisrulz.easydeviceinfo.base.EasyDeviceMod;
import github.nisrulz.easydeviceinfo.base.EasyDisplayMod;
import github.nisrulz.easydeviceinfo.base.EasyMemoryMod;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.utils.DefaultSettings;
import mans.auto.phone.cooling.master.utils.Memory;
import mans.auto.phone.cooling.master.views.actionview.ActionView;

public class SystemActivity extends BaseActivity implements View.OnClickListener {

    ActionView btn_back;

    // title memory

    TextView txt_total_storage;
    TextView txt_used_storage;

    TextView txt_total_ram;
    TextView txt_used_ram;




    // title battery
    TextView txt_level;
    TextView txt_temperature;
    TextView txt_health;

    TextView txt_voltage;
    TextView txt_power;
    TextView txt_status;


    // title hardware
    TextView txt_model;
    TextView txt_brand;
    TextView txt_manufacturer;

    // title system
    TextView txt_name;
    TextView txt_version;
    TextView txt_api;
    TextView txt_patch;

    // title screen
    TextView txt_size;
    TextView txt_resolution;
    TextView txt_density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        admob();

        initMemory();
        initBattery();
        initHardware();
        initSystem();
        initScreen();


    }

    // show ads banner
    private void admob() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initMemory() {

        // internal storage
        txt_total_storage = findViewById(R.id.txt_total_storage);
        txt_used_storage = findViewById(R.id.txt_used_storage);

        // random access memory
        txt_total_ram = findViewById(R.id.txt_total_ram);
        txt_used_ram = findViewById(R.id.txt_used_ram);




        EasyMemoryMod memoryMod = new EasyMemoryMod(this);
        long availableInternalMemorySize = memoryMod.getAvailableInternalMemorySize();
        long TotalInternalMemorySize = memoryMod.getTotalInternalMemorySize();
        float GBTotalInternalMemorySize = memoryMod.convertToGb(TotalInternalMemorySize);


        // String.format uses the default locale, so the decimal separator may be a comma on some
        // devices.
        txt_total_storage.setText(String.format("%.2f", GBTotalInternalMemorySize) + " GB");

        // Used storage is derived as total minus available before conversion to GB.
        float used_storage  = memoryMod.convertToGb(TotalInternalMemorySize - availableInternalMemorySize);
        txt_used_storage.setText(String.format("%.2f", used_storage) + " GB");


        long[] memoryInfo = Memory.getMemoryInfo(this);


        // Integer division by 1000000 drops the remainder, and the later division by 1000f gives
        // decimal GB. For example, memoryInfo[0] of 3987654321 gives 3987, which is shown as "3.99
        // GB". Index 0 is shown as total and index 2 as used.
        int total = (int) (memoryInfo[0] / 1000000);
        int used = (int) (memoryInfo[2] / 1000000);

        txt_total_ram.setText(String.format("%.2f", total / 1000f ) + " GB");
        txt_used_ram.setText(String.format("%.2f", used / 1000f) + "GB");

    }

    private void initBattery() {
        txt_level = findViewById(R.id.txt_level);
        txt_temperature = findViewById(R.id.txt_temperature);
        txt_health = findViewById(R.id.txt_health);
        txt_voltage = findViewById(R.id.txt_voltage);
        txt_power = findViewById(R.id.txt_power);
        txt_status = findViewById(R.id.txt_status);

        // register receiver to update battery info
        registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void initHardware() {
        txt_model = findViewById(R.id.txt_model);
        txt_brand = findViewById(R.id.txt_brand);
        txt_manufacturer = findViewById(R.id.txt_manufacturer);


        EasyDeviceMod deviceMod  = new EasyDeviceMod(this);

        txt_model.setText(deviceMod.getModel());
        txt_brand.setText(deviceMod.getBuildBrand());
        txt_manufacturer.setText(deviceMod.getManufacturer());

    }

    private void initSystem() {
        txt_name = findViewById(R.id.txt_name);
        txt_version  = findViewById(R.id.txt_version);
        txt_api = findViewById(R.id.txt_api);
        txt_patch = findViewById(R.id.txt_patch);

        EasyDeviceMod deviceMod  = new EasyDeviceMod(this);

        // Both the name and the API views show the SDK integer. The empty-string prefix turns the
        // int into text, so setText does not treat it as a string resource id.
        txt_name.setText( "" + deviceMod.getBuildVersionSDK());
        txt_version.setText(deviceMod.getBuildVersionRelease());
        txt_api.setText("" + deviceMod.getBuildVersionSDK());

        // Build.VERSION.SECURITY_PATCH exists only from API 23, so older releases show "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            txt_patch.setText(Build.VERSION.SECURITY_PATCH);
        }
        else {
            txt_patch.setText("unknown");
        }

    }

    private void initScreen() {
        txt_size = findViewById(R.id.txt_size);
        txt_resolution = findViewById(R.id.txt_resolution);
        txt_density = findViewById(R.id.txt_density);

        EasyDisplayMod displayMod = new EasyDisplayMod(this);
        txt_size.setText(String.format("%.2f", displayMod.getPhysicalSize()) + " Inches");
        txt_resolution.setText(displayMod.getResolution());
        txt_density.setText(displayMod.getDensity());

    }

    /**
     * Created as a field initializer, so it exists before onCreate runs and initBattery can
     * register it. It builds a fresh EasyBatteryMod on every broadcast rather than reading the
     * delivered intent.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            EasyBatteryMod easyBatteryMod = new EasyBatteryMod(SystemActivity.this);


            txt_level.setText(easyBatteryMod.getBatteryPercentage() + "%");
            // restoreSettings must run before getUnit and getTemperature so both read the latest
            // stored settings. The temperature is a numeric string in tenths of a degree, and a
            // non-numeric value makes parseFloat throw NumberFormatException.
            DefaultSettings.restoreSettings(SystemActivity.this);
            // Any unit other than exactly "C" falls to Fahrenheit. For example, a stored "352"
            // shows "35.2℃", or 35.2 × 1.8 + 32 = 95.36, shown as "95.4℉".
            if (DefaultSettings.getUnit().equals("C")){
                txt_temperature.setText(String.format("%.1f" , Float.parseFloat(DefaultSettings.getTemperature() ) / 10f)  + "℃");
            }
            else {
                float c = Float.parseFloat(DefaultSettings.getTemperature()) / 10f;
                txt_temperature.setText(String.format("%.1f" , (c * 1.8 + 32)) + "℉"  );

            }

            // Only BatteryHealth.GOOD shows "Good"; every other value, including HAVING_ISSUES,
            // shows "Having issues".
            int health = easyBatteryMod.getBatteryHealth();
            switch (health) {
                case BatteryHealth.HAVING_ISSUES:
                    txt_health.setText("Having issues");
                    break;
                case BatteryHealth.GOOD:
                    txt_health.setText("Good");
                    break;
                default:
                    txt_health.setText("Having issues");
            }

            // Divided by 1000 and shown with one decimal, so a reading of 4123 shows "4.1 V".
            txt_voltage.setText(String.format("%.1f" , easyBatteryMod.getBatteryVoltage() / 1000f) + " V");

            boolean isCharging = easyBatteryMod.isDeviceCharging();
            // When not charging, the charging source is not queried and both views show a fixed
            // unplugged state.
            if (! isCharging){

                txt_power.setText("Unplugged");
                txt_status.setText("Discharging");
            }
            else {
                int source = easyBatteryMod.getChargingSource();
                switch (source) {
                    case ChargingVia.USB:
                        txt_power.setText("USB Charger");
                        break;
                    case ChargingVia.AC:
                        txt_power.setText("AC Charger");
                        break;
                    case ChargingVia.WIRELESS:
                        txt_power.setText("Wireless Charger");
                        break;
                    case ChargingVia.UNKNOWN_SOURCE:
                        txt_power.setText("Unknown  Charger");
                        break;
                    default:
                        // Any source outside the four ChargingVia cases lands here.
                        txt_power.setText("Default charging");
                        break;
                }

                txt_status.setText("Charging");
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initBattery.
        unregisterReceiver(mBatInfoReceiver);
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity and finishes before calling super, so leaving this page always lands
        // on HomeActivity, whichever screen opened it. Super then runs the default back handling
        // on the already finishing activity.
        Intent intent = new Intent(this , HomeActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
