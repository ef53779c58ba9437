/*
 * Shows a splash screen that stores the battery temperature in DefaultSettings, blinks the fan
 * icon, shows one random tip, starts MyService on older Android versions, then fills a progress
 * bar before opening HomeActivity. The progress callbacks all go through the handler field, which
 * onDestroy clears so none of them runs after the activity is gone.
 */
package mans.auto.phone.cooling.master.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import github.nisrulz.easydeviceinfo.base.EasyBatteryMod;

import java.util.Random;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.service.MyService;
import mans.auto.phone.cooling.master.utils.DefaultSettings;

public class StartActivity extends Activity {
    private ProgressBar progress;
    private TextView txt_tip;
    private ImageView fan;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        fan = findViewById(R.id.img_icon);
        progress = findViewById(R.id.progress);
        txt_tip = findViewById(R.id.txt_tip);

        EasyBatteryMod batteryMod = new EasyBatteryMod(this);
        // Restore runs first so the fresh reading below overwrites the restored temperature; if
        // the reading throws, the restored value stays.
        DefaultSettings.restoreSettings(this);
        try{
            // Stores the reading times ten with no decimals, e.g. 31.46 becomes 314.6 and then
            // "315".
            DefaultSettings.setTemperature(String.format("%.0f",batteryMod.getBatteryTemperature()*10));
        }catch (Exception ex){
            // battery temperature unavailable; keep the restored value
        }

        // Fades from invisible to opaque over 500 ms after a 200 ms offset, then reverses
        // endlessly, so the icon pulses until the activity leaves.
        AlphaAnimation animation = new AlphaAnimation(0.00f,1.00f);
        animation.setDuration(500);
        animation.setStartOffset(200);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        fan.startAnimation(animation);

        Random rand = new Random();
        // nextInt(6) yields 0 to 5, and each value has its own case below.
        int tip = rand.nextInt(6);
        switch (tip){
            case 0:
                txt_tip.setText(R.string.cooling_tip_1);
                break;
            case 1:
                txt_tip.setText(R.string.cooling_tip_2);
                break;
            case 2:
                txt_tip.setText(R.string.cooling_tip_3);
                break;
            case 3:
                txt_tip.setText(R.string.cooling_tip_4);
                break;
            case 4:
                txt_tip.setText(R.string.cooling_tip_5);
                break;
            case 5:
                txt_tip.setText(R.string.cooling_tip_6);
                break;
        }

        // From API 33 (TIRAMISU) onward MyService is not started here at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(this, MyService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationApiHelper.startForegroundService(this, intent);
            } else {
                this.startService(intent);
            }
        }

        // A hundred callbacks are posted at 40 ms apart, from 0 to 3960 ms, so the bar fills in
        // about four seconds. onDestroy cancels them if the activity is left early.
        handler = new Handler();
        for (int i = 0; i < 100; i++) {
            // The anonymous Runnable can only capture a final copy of the loop index.
            final int step = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.setProgress(step);
                    // Only the last callback, at 3960 ms, opens HomeActivity and finishes this
                    // screen.
                    if(step == 99){
                        Intent myIntent = new Intent(StartActivity.this, HomeActivity.class);
                        StartActivity.this.startActivity(myIntent);
                        StartActivity.this.finish();
                    }
                }
            }, i * 40);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The empty body keeps Back from leaving the splash screen.
     */
    @Override
    public void onBackPressed() {
    }
}
