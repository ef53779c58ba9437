/*
 * Dialog shown over a given activity with two buttons, and both close the dialog and finish that
 * activity. The rate button first opens the address stored in R.string.apps_url through an
 * ACTION_VIEW intent.
 */
package mans.auto.phone.cooling.master.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import mans.auto.phone.cooling.master.R;

public class RateUsDialog extends AlertDialog implements View.OnClickListener {

    /**
     * The host activity, used to resolve the URL string, launch the viewer and then be finished.
     */
    public Activity activity;
    public Button Quit,RateUs;

    public RateUsDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rateus);

        Quit = findViewById(R.id.btn_quit);
        RateUs = findViewById(R.id.btn_rate);
        Quit.setOnClickListener(this);
        RateUs.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rate:
                dismiss();
                String viewUri = activity.getString(R.string.apps_url);
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse(viewUri));
                // The view intent is started from the host before it finishes, so the viewer opens
                // while the host closes behind it.
                activity.startActivity(viewIntent);
                activity.finish();
                break;

            case R.id.btn_quit:
                dismiss();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
