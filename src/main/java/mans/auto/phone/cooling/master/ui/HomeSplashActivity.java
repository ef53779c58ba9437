/*
 * Shows a splash screen with a blinking icon and a randomly chosen cooling tip, starts MyService
 * on API levels below 33, then fills the progress bar over about four seconds before opening
 * HomeActivity. The fill is driven by 100 delayed runnables posted on one Handler field, and
 * onDestroy clears that Handler so none of them run after the activity is gone.
 */
package mans.auto.phone.cooling.master.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.service.MyService;

public class HomeSplashActivity extends BaseActivity {

    private TextView txt_tip;
    private ImageView fan;
    private ProgressBar progress;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_splash);

        fan  = findViewById(R.id.img_icon);
        progress = findViewById(R.id.progress);
        txt_tip = findViewById(R.id.txt_tip);

        // Fades the icon from invisible to opaque over 500 ms after a 200 ms start delay, then
        // reverses forever, which gives a steady blink.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the time of the blink with this parameter
        anim.setStartOffset(200);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        fan.startAnimation(anim);

        // select a random tool tip
        Random rand = new Random();

        // nextInt(6) returns 0 to 5, one value for each of the six tip cases below, so any tip can
        // be picked.
        int roll = rand.nextInt(6);

        switch (roll) {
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

        // start the service, only for api <33
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(this , MyService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent);
            else startService(intent);
        }

        handler = new Handler();

        for (int i=0; i < 100 ; i++){


            // The anonymous Runnable can only capture an effectively final local, so the loop
            // counter is copied here.
            int index = i;
            Runnable r = new Runnable() {
                @Override
                public void run() {

                    progress.setProgress(index);

                    // Only the last step navigates, so HomeActivity opens once, after the bar
                    // reaches 99.
                    if (index == 99){
                        Intent intent = new Intent(HomeSplashActivity.this , HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            };

            // Step i runs i*40 ms from now, so step 0 runs at once and step 99 runs at 3960 ms.
            handler.postDelayed(r, i*40);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued runnable, so leaving the splash early never starts
        // HomeActivity later.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty so the back key does nothing while the splash runs.
     */
    @Override
    public void onBackPressed() {
    }
}
