/*
 * Screen that shows the activity_tips layout and adds nothing else to BaseActivity beyond setting
 * that view when created.
 */
package mans.auto.phone.cooling.master.cpu;

import android.os.Bundle;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.ui.BaseActivity;

/**
 * Shows the cooling tips.
 */
public class TipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
    }
}
