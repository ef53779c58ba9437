package mans.auto.phone.cooling.master.ui;

import android.app.Activity;

/**
 * Parent of the app's screens.
 */
public class BaseActivity extends Activity {
}
