package mans.auto.phone.cooling.master.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import mans.auto.phone.cooling.master.R;
import mans.auto.phone.cooling.master.utils.DefaultSettings;

/**
 * Lets the user choose the temperature unit, stored through DefaultSettings for every screen and
 * the notification.
 */
public class SettingsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // This must run before getUnit, which otherwise returns the static field before anything
        // has loaded it.
        DefaultSettings.restoreSettings(this);
        RadioGroup radioUnit = findViewById(R.id.radio_unit);
        // Any stored value other than "C" shows Fahrenheit.
        radioUnit.check(DefaultSettings.getUnit().equals("C") ? R.id.radio_celsius : R.id.radio_fahrenheit);
        // The listener is set after check, so showing the stored unit does not write it back.
        radioUnit.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reloaded before writing, as BatteryReceiver does, so that the choice joins the values
        // already stored.
        DefaultSettings.restoreSettings(this);
        DefaultSettings.setUnit(checkedId == R.id.radio_celsius ? "C" : "F");
    }
}
