package mans.auto.phone.cooling.master.views.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Icon button; its first action is set in the layout, and setAction turns it into another.
 */
public class ActionView extends TextView {

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the action's word and icon while the view spins the given number of full turns.
     */
    public void setAction(Action action, int turns) {
        setText(action.label);
        setBackgroundResource(action.icon);
        // rotationBy adds to the current angle, so repeated calls keep turning. Whole turns end
        // upright.
        animate().rotationBy(360f * turns).setDuration(300);
    }
}
