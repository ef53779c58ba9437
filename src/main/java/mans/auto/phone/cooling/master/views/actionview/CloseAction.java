/*
 * Fixed action that pairs the close string with the close icon.
 */
package mans.auto.phone.cooling.master.views.actionview;

import mans.auto.phone.cooling.master.R;

public class CloseAction extends Action {

    public CloseAction() {
        super(R.string.close, R.drawable.ic_close);
    }
}
